// Stand-in for the platform's servers: the app's customer-service contacts and their QR pictures.
package com.lordalia.platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * {@code /plugin/customList}: the app's service contacts ({@code {"flag":"success","list":[...]}}, each with its
 * {@code imgPath}, a QR picture of its {@code qrText} at {@code /plugin/qr}); an app without contacts gets
 * {@code {"flag":"fail","list":[]}}. {@code /plugin/qr?text=...} answers a PNG QR code of the text.
 */
final class CustomListRoute implements Route {

    static final String PATH = "/plugin/customList";
    static final String QR = "/plugin/qr";

    private final UserCentreStore store;
    private final String baseUrl;

    CustomListRoute(UserCentreStore store, String baseUrl) {
        this.store = store;
        this.baseUrl = baseUrl;
    }

    @Override
    public void handle(HttpExchange exchange, String path) throws IOException {
        Map<String, String> params = PluginInitRoute.form(exchange);
        if (QR.equals(path)) {
            sendQr(exchange, PluginInitRoute.value(params, "text"));
            return;
        }
        JsonArray list = new JsonArray();
        for (JsonObject contact : store.app(PluginInitRoute.value(params, "appId")).service) {
            JsonObject json = contact.deepCopy();
            json.addProperty("imgPath", baseUrl + QR + "?text=" + URLEncoder.encode(contact.get("qrText").getAsString(), "UTF-8"));
            list.add(json);
        }
        JsonObject json = new JsonObject();
        json.addProperty("flag", list.size() > 0 ? "success" : "fail");
        json.add("list", list);
        Http.sendJson(exchange, 200, json);
    }

    private static void sendQr(HttpExchange exchange, String text) throws IOException {
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        } catch (WriterException | IllegalArgumentException e) {
            Http.sendEmpty(exchange, 400);
            return;
        }
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0 : 0xffffff);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        Http.send(exchange, 200, "image/png", png.toByteArray());
    }
}

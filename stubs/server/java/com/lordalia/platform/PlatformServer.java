// Stand-in for the platform's servers (update/download/splash), used by tests and local runs.
package com.lordalia.platform;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in HTTP server for the platform's update/download servers, for tests and local runs.
 *
 * <p>Address: system property {@code platform.url}; if unset, an ephemeral port on 127.0.0.1 is bound and
 * {@code platform.url} is set to {@code http://127.0.0.1:<port>}. A path in {@code platform.url} becomes
 * the prefix of every route. Data folder: system property {@code platform.data}, default
 * {@code stubs/server/data} (relative to the working directory).
 *
 * <p>New routes are small {@link Route} classes added in {@link #registerRoutes()}.
 */
public final class PlatformServer {

    private static PlatformServer instance;

    private final HttpServer server;
    private final ExecutorService executor;
    private final String baseUrl;
    private final String basePath;
    private final Path dataDir;
    private final ReleaseStore releases;
    private final Accounts accounts = new Accounts();
    private final ScoreStore scores = new ScoreStore();
    private final Coupons coupons = new Coupons();
    private final Orders orders = new Orders(coupons);
    private UcStore userCentre;
    /** Path (relative to the base path) to route; a key ending in "/" matches every path below it. */
    private final Map<String, Route> routes = new LinkedHashMap<String, Route>();
    private final List<String> requests = new ArrayList<String>();
    private volatile boolean down;

    /** Starts the server once per class loader and returns the running instance. */
    public static synchronized PlatformServer ensureStarted() {
        if (instance == null) {
            instance = new PlatformServer();
        }
        return instance;
    }

    /** Runs the server until the process is killed: {@code java -cp ... com.lordalia.platform.PlatformServer}. */
    public static void main(String[] args) throws InterruptedException {
        PlatformServer s = ensureStarted();
        System.out.println("Platform stand-in on " + s.baseUrl() + " with data from " + s.dataDir);
        new CountDownLatch(1).await();
    }

    private PlatformServer() {
        dataDir = Paths.get(System.getProperty("platform.data", "stubs/server/data")).toAbsolutePath().normalize();
        releases = ReleaseStore.load(dataDir);

        String configured = System.getProperty("platform.url");
        String host = "127.0.0.1";
        int port = 0;
        String path = "";
        if (configured != null && !configured.trim().isEmpty()) {
            URI uri = URI.create(configured.trim());
            if (!"http".equalsIgnoreCase(uri.getScheme()) || uri.getHost() == null) {
                throw new IllegalArgumentException("platform.url must look like http://host[:port][/path]: " + configured);
            }
            host = uri.getHost();
            port = uri.getPort() < 0 ? 80 : uri.getPort();
            path = uri.getPath() == null ? "" : uri.getPath().replaceAll("/+$", "");
        }
        basePath = path;

        try {
            server = HttpServer.create(new InetSocketAddress(host, port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException("cannot bind " + host + ":" + port, e);
        }
        baseUrl = "http://" + host + ":" + server.getAddress().getPort() + basePath;
        if (configured == null || configured.trim().isEmpty() || port == 0) {
            System.setProperty("platform.url", baseUrl);
        }

        registerRoutes();
        executor = Executors.newCachedThreadPool(new DaemonThreads());
        server.setExecutor(executor);
        server.createContext("/", this::dispatch);
        startOnDaemonThread();
    }

    /** The one place where routes are registered. */
    private void registerRoutes() {
        routes.put("/update", new UpdateRoute(releases, baseUrl));
        routes.put(FilesRoute.PREFIX, new FilesRoute(releases));
        routes.put("/splash", new SplashRoute(dataDir));
        PluginDevices devices = new PluginDevices();
        PluginInitRoute pluginInit = new PluginInitRoute(devices, accounts);
        routes.put(PluginInitRoute.LOAD_INIT_INFO, pluginInit);
        routes.put(PluginInitRoute.INIT_INFO, pluginInit);
        routes.put(UcUserInfoRoute.PATH, new UcUserInfoRoute(accounts));
        ScoreTaskRoute scoreTask = new ScoreTaskRoute(accounts, scores, baseUrl);
        routes.put(ScoreTaskRoute.TASK, scoreTask);
        routes.put(ScoreTaskRoute.TASK_DONE, scoreTask);
        routes.put(ScoreTaskRoute.TOTAL, scoreTask);
        routes.put(ScoreDetailRoute.PATH, new ScoreDetailRoute(accounts, scores));
        ExchangeRoute exchange = new ExchangeRoute(accounts, scores);
        routes.put(ExchangeRoute.LIST, exchange);
        routes.put(ExchangeRoute.EXCHANGE, exchange);
        AccountRoute account = new AccountRoute(accounts, devices);
        routes.put(AccountRoute.REGISTER, account);
        routes.put(AccountRoute.LOGIN, account);
        routes.put(AccountRoute.LOGOUT, account);
        PayRoute pay = new PayRoute(orders, accounts, baseUrl);
        routes.put(PayRoute.POST_ORDER_INFO, pay);
        routes.put(PayRoute.CREATE_PRE_ORDER, pay);
        routes.put(PayRoute.QUERY_ORDER_RESULT, pay);
        routes.put(PayRoute.Y_PAY, pay);
        routes.put(DiscountInfoRoute.PATH, new DiscountInfoRoute(accounts, coupons));
        userCentre = new UcStore(dataDir);
        UserCentreRoute uc = new UserCentreRoute(accounts, userCentre, orders, coupons);
        routes.put(UserCentreRoute.MESSAGES, uc);
        routes.put(UserCentreRoute.READ_MESSAGE, uc);
        routes.put(UserCentreRoute.COUPON_LIST, uc);
        routes.put(UserCentreRoute.MINE_COUPONS, uc);
        routes.put(UserCentreRoute.CREATE_ORDER, uc);
        routes.put(UserCentreRoute.ORDER_STATUS, uc);
        routes.put(WebRoute.PREFIX, new WebRoute(dataDir));
        GiftBagRoute giftBag = new GiftBagRoute(LoginState.load(dataDir, accounts, this.userCentre));
        routes.put(GiftBagRoute.GIFT_BAG, giftBag);
        routes.put(GiftBagRoute.RECEIVE, giftBag);
        CertificationRoute certification = new CertificationRoute(accounts);
        routes.put(CertificationRoute.CHECK, certification);
        routes.put(CertificationRoute.SUBMIT, certification);
        PluginUserInfoRoute userInfo = new PluginUserInfoRoute(accounts);
        routes.put(PluginUserInfoRoute.INFO, userInfo);
        routes.put(PluginUserInfoRoute.UPDATE, userInfo);
        routes.put(PluginUserInfoRoute.BIND_PHONE, userInfo);
        SignInRoute signIn = new SignInRoute(accounts);
        routes.put(SignInRoute.PREFIX, signIn);
        routes.put(SignInRoute.THIRD, signIn);
        UserCentreStore userCentre = UserCentreStore.load(dataDir);
        QuestionnaireRoute questionnaire = new QuestionnaireRoute(accounts, userCentre, baseUrl);
        routes.put(QuestionnaireRoute.INFO, questionnaire);
        routes.put(QuestionnaireRoute.GIFT, questionnaire);
        routes.put(QuestionnaireRoute.PAGES, questionnaire);
        routes.put(GiftPackageRoute.PATH, new GiftPackageRoute(accounts, userCentre));
        CustomListRoute customList = new CustomListRoute(userCentre, baseUrl);
        routes.put(CustomListRoute.PATH, customList);
        routes.put(CustomListRoute.QR, customList);
    }

    /** The JDK's dispatcher thread takes its daemon flag from the thread that calls start(). */
    private void startOnDaemonThread() {
        Thread starter = new Thread(server::start, "platform-stand-in-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException("interrupted while starting", e);
        }
    }

    private void dispatch(HttpExchange exchange) {
        try {
            URI uri = exchange.getRequestURI();
            String query = uri.getRawQuery();
            synchronized (requests) {
                String range = exchange.getRequestHeaders().getFirst("Range");
                requests.add(exchange.getRequestMethod() + " " + uri.getRawPath() + (query == null ? "" : "?" + query)
                        + (range == null ? "" : " Range: " + range));
            }
            if (down) {
                Http.sendEmpty(exchange, 503);
                return;
            }
            String path = uri.getPath();
            Route route = null;
            if (path.startsWith(basePath)) {
                path = path.substring(basePath.length());
                route = route(path);
            }
            if (route == null) {
                Http.sendEmpty(exchange, 404);
            } else {
                route.handle(exchange, path);
            }
        } catch (FilesRoute.Cut cut) {
            throw cut;
        } catch (Exception e) {
            e.printStackTrace();
            if (exchange.getResponseCode() == -1) {
                try {
                    Http.sendEmpty(exchange, 500);
                } catch (IOException ignored) {
                    // the client has gone
                }
            }
        } finally {
            exchange.close();
        }
    }

    private Route route(String path) {
        for (Map.Entry<String, Route> e : routes.entrySet()) {
            String key = e.getKey();
            if (key.endsWith("/") ? path.startsWith(key) : path.equals(key)) {
                return e.getValue();
            }
        }
        return null;
    }

    public String baseUrl() {
        return baseUrl;
    }

    /** Stops the server; a later {@link #ensureStarted()} starts a new one (on the same platform.url). */
    public void stop() {
        server.stop(0);
        executor.shutdownNow();
        synchronized (PlatformServer.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    // ---- test hooks ----

    /** The platform's accounts and sessions. */
    public Accounts accounts() {
        return accounts;
    }

    /** Each user's points, score task, records and exchange offers. */
    public ScoreStore scores() {
        return scores;
    }

    /** The pay server's orders; only a test's own {@link Orders#markPaid} call pays one by other means than y-coin. */
    public Orders orders() {
        return orders;
    }

    /** Each user's coupons. */
    public Coupons coupons() {
        return coupons;
    }

    /** The user centre's messages, coupons on sale and y-coin/coupon orders. */
    public UcStore userCentre() {
        return userCentre;
    }

    /** The gift bags waiting after a login (and the accounts read with them). */
    public LoginState loginState() {
        return ((GiftBagRoute) routes.get(GiftBagRoute.GIFT_BAG)).state;
    }

    /** Adds a release kept in memory beside those read from the data folder. */
    public void addRelease(String appId, int versionCode, byte[] content, String note,
                           String isForbidden, String isForce, String jumpUrl) {
        releases.add(new Release(appId, versionCode, content, note, isForbidden, isForce, jumpUrl));
    }

    /** Removes the releases added by {@link #addRelease}; those read from data stay. */
    public void clearReleases() {
        releases.clearAdded();
    }

    /** Cuts every following download off after that many bytes (a dropped connection); -1 stops cutting. */
    public void cutDownloadsAfter(long bytes) {
        FilesRoute.cutAfter = bytes;
    }

    /** While true, every request is answered 503 with an empty body. */
    public void setDown(boolean down) {
        this.down = down;
    }

    /** "METHOD path?query" (and " Range: ..." when sent) of each request received, in order. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<String>(requests);
        }
    }

    public void clearRequests() {
        synchronized (requests) {
            requests.clear();
        }
    }

    private static final class DaemonThreads implements ThreadFactory {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "platform-stand-in-" + count.incrementAndGet());
            t.setDaemon(true);
            return t;
        }
    }
}

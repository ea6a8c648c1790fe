// Stand-in for MobSMS (cn.smssdk): receives the results of SMS verification requests. Subclasses
// override afterEvent; result -1 means done, 0 means failed (data is then a Throwable).
package cn.smssdk;

public class EventHandler {

    public void afterEvent(int event, int result, Object data) {
    }
}

/* Small working replacement for the app's backend (not the service's code): one port for HTTP and the
 * websockets, on the okhttp3 mockwebserver engine, with BackendDispatcher doing all the logic over
 * BackendState (data from backend-data.json plus what requests changed). The app reaches it through the
 * system property beltevik.server = "127.0.0.1:PORT". MockWebServer itself extends a JUnit rule class, which
 * the build has on the test class path only, so it is reached by reflection here: the server runs wherever
 * JUnit is on the class path (the tests; main() with the test class path).
 *
 * For tests only: setPaid(orderId) marks a payment as paid (recharge: coins added and "0x201" pushed;
 * movie purchase (buymovie): bought and "0x700" pushed). Nothing else ever pays: the payment pages answer
 * unpaid. orders() lists the orders the payment pages opened, messages() the messages left for service desks,
 * record(uid) a user's last heartbeat statistic. release(ver, force) publishes a new app version. */
package backend;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.mockwebserver.Dispatcher;

public class BackendServer {

    private Object server;   // okhttp3.mockwebserver.MockWebServer
    private BackendDispatcher dispatcher;
    private ScheduledExecutorService pinger;
    private static final Logger LOG = Logger.getLogger("okhttp3.mockwebserver.MockWebServer");

    /** starts on the port (0 = any free port) and returns the port */
    public int start(int port) throws IOException {
        BackendState state = new BackendState();
        dispatcher = new BackendDispatcher(state);
        LOG.setLevel(Level.WARNING);
        try {
            Class<?> c = Class.forName("okhttp3.mockwebserver.MockWebServer");
            server = c.getConstructor().newInstance();
            c.getMethod("setDispatcher", Dispatcher.class).invoke(server, dispatcher);
            c.getMethod("start", InetAddress.class, int.class).invoke(server, InetAddress.getByName("127.0.0.1"), port);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof IOException ? (IOException) e.getCause() : new IOException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IOException(e);
        }
        dispatcher.base = "http://127.0.0.1:" + getPort();
        pinger = Executors.newSingleThreadScheduledExecutor();
        // often: the app reconnects when 10 s of its clock pass without one, and the tests' clock runs ahead of real time
        pinger.scheduleAtFixedRate(BackendSocket::ping, 500, 500, TimeUnit.MILLISECONDS);
        return getPort();
    }

    public int getPort() {
        return (Integer) call("getPort");
    }

    public void stop() throws IOException {
        pinger.shutdownNow();
        for (BackendSocket s : BackendSocket.open) s.ws.close(1001, null);
        BackendSocket.open.clear();
        call("shutdown");
    }

    private Object call(String method) {
        try {
            return server.getClass().getMethod(method).invoke(server);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(method, e);
        }
    }

    /** For tests only: marks the order paid (null = the newest unpaid order); false when there is none. */
    public boolean setPaid(String orderId) {
        return dispatcher.paid(orderId);
    }

    /** For tests only: the orders the payment pages opened, oldest first. */
    public List<JSONObject> orders() {
        synchronized (dispatcher.state) {
            return new ArrayList<>(dispatcher.state.orders.values());
        }
    }

    /** For tests only: the messages left for service desks (sid, uid, size), oldest first. */
    public List<JSONObject> messages() {
        synchronized (dispatcher.state) {
            return dispatcher.state.list("ser_msgs").toJavaList(JSONObject.class);
        }
    }

    /** For tests only: what the user's heart socket last reported with {"act":"record"} (rid, tp, lid), or null. */
    public JSONObject record(String uid) {
        synchronized (dispatcher.state) {
            JSONObject u = dispatcher.state.users.get(uid);
            return u == null ? null : u.getJSONObject("record");
        }
    }

    /** For tests only: publishes release ver (force 1 = forced); getappinfo_add then offers its full package. */
    public void release(String ver, int force) throws java.security.NoSuchAlgorithmException {
        String path = "/update/incar_" + ver + ".apk";
        byte[] b = BackendDispatcher.pkgBytes(path);
        JSONObject a = new JSONObject();
        a.put("ver", ver);
        a.put("update", 1);
        a.put("force", force);
        a.put("name", "版本" + ver);
        a.put("size", b.length / 1024 + "KB");
        a.put("url", "@" + path);
        a.put("md5", String.format("%032x", new java.math.BigInteger(1, java.security.MessageDigest.getInstance("MD5").digest(b))));
        synchronized (dispatcher.state) {
            dispatcher.state.data.put("appinfo", a);
        }
    }

    public static void main(String[] args) throws Exception {
        BackendServer s = new BackendServer();
        int port = s.start(args.length > 0 ? Integer.parseInt(args[0]) : 8686);
        System.out.println("backend on 127.0.0.1:" + port + "  (-Dbeltevik.server=127.0.0.1:" + port + ")");
        Thread.currentThread().join();
    }
}

package stubs.servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for operator B's locator ("find friends") service, on 127.0.0.1. The app reaches it
 * through the startup configuration's query_hosts host "megafon" ({@link #startup}), as
 * LbsRequestFactory.createMegafonJob builds the requests: GET {@code <host>/<path>?msisdn=&password=}
 * and the job's own parameters. Every answer is one {@code <response status="..">} document as
 * MegafonResponse reads it: status 0 is success, a positive status carries a message shown to the
 * user, a negative one is an error with its message. Phone numbers are taken as digits; ten digits,
 * or eleven starting with 7 or 8, are a number (kept as 7 and ten digits), anything else is wrong.
 * <ul>
 * <li>{@code /check_phone?msisdn=}: a subscriber gets status 1 and a message to sign in with the
 * password; another number gets status 0 and, as text, the SMS request the app offers to send; a
 * wrong number gets -2.</li>
 * <li>{@code /register?msisdn=}: makes the number a subscriber and "sends" it a new code by SMS
 * ({@link #sms}), which is its password from then on; status 1 and a message.</li>
 * <li>{@code /login?msisdn=&password=}: the kept password gives status 0 with the msisdn, the
 * requests left and the request cost; anything else -1.</li>
 * <li>The other paths need a subscriber's msisdn and password (else -1):
 * {@code /contacts} lists the subscriber's contacts (authorized when the contact is itself a
 * subscriber) with their last known positions; {@code /add_contact?contact_msisdn=&contact_nick=}
 * keeps a contact and answers it (-6 for a wrong number, -12 for an empty nick);
 * {@code /change_nick?old_nick=&new_nick=} answers the new nick; {@code /delete_contact?contact_msisdn=}
 * drops it; {@code /locate?contact_msisdn=[&step=]} answers the position placed for that number
 * ({@link #place}) with its text and counts a request down, or wait="1" while none is known
 * (-3 for a number not among the contacts, -4 while the contact is no subscriber, -5 with no
 * requests left); {@code /logout} answers status 0.</li>
 * </ul>
 */
public final class MegafonServer {
    private static final int REQUESTS = 10;

    private final HttpServer server;
    private final Map<String, Subscriber> subscribers = new HashMap<String, Subscriber>();
    private final Map<String, String[]> positions = new HashMap<String, String[]>();
    private final Map<String, String> sms = new HashMap<String, String>();
    private int codes = 1234;
    private int contactIds;

    /** A subscriber: its password, requests left and its contacts by number. */
    public static final class Subscriber {
        public String password;
        public int requestsLeft = REQUESTS;
        public final Map<String, Contact> contacts = new LinkedHashMap<String, Contact>();
    }

    /** A contact as a subscriber keeps it. */
    public static final class Contact {
        public final int id;
        public final String msisdn;
        public String nick;

        Contact(int id, String msisdn, String nick) {
            this.id = id;
            this.msisdn = msisdn;
            this.nick = nick;
        }
    }

    public MegafonServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/megafon/", this::serve);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/megafon";
    }

    /**
     * The startup configuration, as the engine hands it to MapController.onStartupReady: the
     * operator (its name, the phone it sees, its locator feature and menu name) and the host.
     */
    public byte[] startup(String msisdn) {
        String xml = "<startup>"
                + "<operator msisdn=\"" + msisdn + "\">megafon</operator>"
                + "<features><operator_lbs menu_name=\"Friends\"/></features>"
                + "<query_hosts><host type=\"megafon\">" + url() + "</host></query_hosts></startup>";
        return xml.getBytes(StandardCharsets.UTF_8);
    }

    /** Makes the number a subscriber with this password. */
    public synchronized void subscriber(String msisdn, String password) {
        Subscriber subscriber = new Subscriber();
        subscriber.password = password;
        subscribers.put(number(msisdn), subscriber);
    }

    /** The subscriber of the number, or null. */
    public synchronized Subscriber subscriber(String msisdn) {
        return subscribers.get(number(msisdn));
    }

    /** Keeps a contact of a subscriber. */
    public synchronized void contact(String owner, String msisdn, String nick) {
        subscribers.get(number(owner)).contacts.put(number(msisdn), new Contact(++contactIds, number(msisdn), nick));
    }

    /** The last SMS the service sent to the number, or null. */
    public synchronized String sms(String msisdn) {
        return sms.get(number(msisdn));
    }

    /** The position of the number as the network finds it, with the text that goes with it. */
    public synchronized void place(String msisdn, double lat, double lon, double rlat, double rlon, String text) {
        positions.put(number(msisdn), new String[] {Double.toString(lat), Double.toString(lon),
                Double.toString(rlat), Double.toString(rlon), text});
    }

    public void stop() {
        server.stop(0);
    }

    /** The number as 7 and ten digits, or null when it is no number. */
    private static String number(String text) {
        String digits = text == null ? "" : text.replaceAll("[^0-9]", "");
        if (digits.length() == 10) {
            digits = "7" + digits;
        }
        if (digits.length() != 11 || !(digits.startsWith("7") || digits.startsWith("8"))) {
            return null;
        }
        return "7" + digits.substring(1);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Map<String, String> params = query(exchange);
        String path = exchange.getRequestURI().getPath().substring("/megafon".length());
        String answer;
        synchronized (this) {
            answer = answer(path, params);
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String answer(String path, Map<String, String> params) {
        String msisdn = number(params.get("msisdn"));
        if (path.equals("/check_phone")) {
            if (msisdn == null) {
                return error(-2, "Wrong phone number");
            }
            if (subscribers.containsKey(msisdn)) {
                return "<response status=\"1\"><message>Sign in with your password</message></response>";
            }
            return "<response status=\"0\"><text>Send REGSERVICE to 0000 to use the service</text></response>";
        }
        if (path.equals("/register")) {
            if (msisdn == null) {
                return error(-2, "Wrong phone number");
            }
            Subscriber subscriber = subscribers.get(msisdn);
            if (subscriber == null) {
                subscriber = new Subscriber();
                subscribers.put(msisdn, subscriber);
            }
            subscriber.password = Integer.toString(codes++);
            sms.put(msisdn, subscriber.password);
            return "<response status=\"1\"><message>The code has been sent to you by SMS</message></response>";
        }
        Subscriber subscriber = msisdn == null ? null : subscribers.get(msisdn);
        if (subscriber == null || subscriber.password == null || !subscriber.password.equals(params.get("password"))) {
            return error(-1, "Wrong phone number or password");
        }
        StringBuilder out = new StringBuilder("<response status=\"0\">");
        String contactMsisdn = number(params.get("contact_msisdn"));
        Contact contact = contactMsisdn == null ? null : subscriber.contacts.get(contactMsisdn);
        switch (path) {
            case "/login":
                out.append("<msisdn>").append(msisdn).append("</msisdn><requests_left>").append(subscriber.requestsLeft)
                        .append("</requests_left><request_cost>5</request_cost>");
                break;
            case "/contacts":
                for (Contact kept : subscriber.contacts.values()) {
                    contact(out, kept);
                }
                break;
            case "/add_contact":
                String nick = params.get("contact_nick");
                if (contactMsisdn == null) {
                    return error(-6, "Wrong phone number");
                }
                if (nick == null || nick.trim().isEmpty()) {
                    return error(-12, "Enter a nick");
                }
                contact = new Contact(++contactIds, contactMsisdn, nick.trim());
                subscriber.contacts.put(contactMsisdn, contact);
                contact(out, contact);
                break;
            case "/change_nick":
                for (Contact kept : subscriber.contacts.values()) {
                    if (kept.nick.equals(params.get("old_nick"))) {
                        contact = kept;
                    }
                }
                String newNick = params.get("new_nick");
                if (contact == null || newNick == null || newNick.trim().isEmpty()) {
                    return error(-12, "Enter a nick");
                }
                contact.nick = newNick.trim();
                out.append("<new_nick>").append(escape(contact.nick)).append("</new_nick>");
                break;
            case "/delete_contact":
                if (contact == null) {
                    return error(-3, "Not among your contacts");
                }
                subscriber.contacts.remove(contactMsisdn);
                break;
            case "/locate":
                if (contact == null) {
                    return error(-3, "Not among your contacts");
                }
                if (!subscribers.containsKey(contactMsisdn)) {
                    return error(-4, "The contact has not joined the service");
                }
                if (subscriber.requestsLeft <= 0) {
                    return error(-5, "No requests left");
                }
                String[] position = positions.get(contactMsisdn);
                if (position == null) {
                    return "<response status=\"0\" wait=\"1\"/>";
                }
                subscriber.requestsLeft--;
                out.append("<requests_left>").append(subscriber.requestsLeft).append("</requests_left><coordinates lat=\"")
                        .append(position[0]).append("\" lon=\"").append(position[1]).append("\" rlat=\"").append(position[2])
                        .append("\" rlon=\"").append(position[3]).append("\">").append(escape(position[4])).append("</coordinates>");
                break;
            case "/logout":
                break;
            default:
                return error(-7, "Unknown request");
        }
        return out.append("</response>").toString();
    }

    private void contact(StringBuilder out, Contact contact) {
        String[] position = positions.get(contact.msisdn);
        boolean authorized = subscribers.containsKey(contact.msisdn);
        out.append("<contact id=\"").append(contact.id).append("\" msisdn=\"").append(contact.msisdn)
                .append("\" nick=\"").append(escape(contact.nick)).append("\" authorized=\"").append(authorized ? 1 : 0).append('"');
        if (position != null) {
            out.append(" lat=\"").append(position[0]).append("\" lon=\"").append(position[1]).append("\" rlat=\"")
                    .append(position[2]).append("\" rlon=\"").append(position[3]).append("\" date=\"").append(escape(position[4])).append('"');
        }
        out.append("/>");
    }

    private static String error(int status, String message) {
        return "<response status=\"" + status + "\"><message>" + escape(message) + "</message></response>";
    }

    private static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> params = new HashMap<String, String>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return params;
    }
}

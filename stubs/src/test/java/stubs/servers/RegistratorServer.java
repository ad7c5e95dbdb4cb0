package stubs.servers;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the account SDK's registrator host (https://&lt;registrator&gt;/1/..., which the test
 * configuration names the same as the sign-in server), served on an {@link AuthServer}. Every
 * request names a track; a track collects the phone, its confirmation and the account made in it.
 * Answers are JSON with {@code status} "ok" or "error" and {@code errors} of {code, message, field},
 * as the SDK's ApiResult reads them; field checks answer "ok" with the problems as errors.
 * <ul>
 * <li>{@code track/}: a new track ({@code track_id}); {@code statbox/}: an event of a known track.</li>
 * <li>{@code suggest/language/}, {@code suggest/country/}: the language and the countries of a
 * known track; {@code questions/}: the hint questions ({@code id}, {@code value}).</li>
 * <li>{@code suggest/login/}: free logins made from the name ({@code suggested_logins}).</li>
 * <li>{@code validation/login/}: a login already taken or with other than latin letters, digits,
 * dots and hyphens is refused; {@code validation/password/}: shorter than 6 or the login itself is
 * refused, letters only or digits only is a warning; {@code validation/hint/}: the answer must be
 * given; {@code validation/phone_number/}: 11 digits starting with 7 or 8 for country "ru", answered
 * as {@code phone_number} "+7..."; other countries are not served.</li>
 * <li>{@code phonenumber/send_confirmation_code/}: keeps the track's phone and a new code, the SMS
 * {@link #code(String)} reads; {@code phonenumber/confirm/}: whether the code is the one sent
 * ({@code result}).</li>
 * <li>{@code account/register/phone/}: with the track's phone confirmed and the login free, the
 * account is kept (it can then sign in with its password at {@code /1/token}) and its {@code uid}
 * answered.</li>
 * <li>{@code oauth/token/}: for a track whose account was made, a token of that account
 * ({@code oauth}: access_token, token_type, uid).</li>
 * </ul>
 */
public final class RegistratorServer {
    private static final String[] QUESTIONS = {"Mother's maiden name", "Favourite dish", "Own question"};
    private static final int[] QUESTION_IDS = {1, 2, 99};

    private final AuthServer auth;
    private final Set<String> logins = new HashSet<String>();
    private final Map<String, Track> tracks = new HashMap<String, Track>();
    private final Map<String, String> sms = new HashMap<String, String>();
    private int made;

    private static final class Track {
        String phone;
        String code;
        boolean confirmed;
        String login;
    }

    public RegistratorServer(AuthServer auth) {
        this.auth = auth;
        auth.handle("/1/track/", this::track);
        auth.handle("/1/statbox/", e -> known(e, auth.form(e), "{\"status\":\"ok\"}"));
        auth.handle("/1/suggest/language/", e -> known(e, auth.form(e), "{\"status\":\"ok\",\"language\":\"ru\"}"));
        auth.handle("/1/suggest/country/", e -> known(e, auth.form(e), "{\"status\":\"ok\",\"country\":[\"ru\"]}"));
        auth.handle("/1/questions/", this::questions);
        auth.handle("/1/suggest/login/", this::suggestLogin);
        auth.handle("/1/validation/login/", this::validateLogin);
        auth.handle("/1/validation/password/", this::validatePassword);
        auth.handle("/1/validation/hint/", this::validateHint);
        auth.handle("/1/validation/phone_number/", this::validatePhone);
        auth.handle("/1/phonenumber/send_confirmation_code/", this::sendCode);
        auth.handle("/1/phonenumber/confirm/", this::confirm);
        auth.handle("/1/account/register/phone/", this::register);
        auth.handle("/1/oauth/token/", this::token);
    }

    /** An account that exists already: its login is taken, and it signs in with its password. */
    public synchronized void account(String login, String password) {
        logins.add(login);
        auth.account(login, password);
    }

    /** The code last sent by SMS to the phone (as answered by phone validation), or null. */
    public synchronized String code(String phone) {
        return sms.get(phone);
    }

    private static String error(String field, String code) {
        return "{\"code\":\"" + code + "\",\"message\":\"" + field + " " + code + "\",\"field\":\"" + field + "\"}";
    }

    private static String checked(List<String> errors, List<String> warnings, String extra) {
        return "{\"status\":\"ok\",\"errors\":" + errors + ",\"warnings\":" + warnings + extra + "}";
    }

    private synchronized Track track(Map<String, String> form) {
        return tracks.get(form.get("track_id"));
    }

    /** Answers the track's own reply, or an unknown track error. */
    private void known(HttpExchange exchange, Map<String, String> form, String json) throws IOException {
        AuthServer.reply(exchange, 200, track(form) != null ? json
                : "{\"status\":\"error\",\"errors\":[" + error("track_id", "unknowntrack") + "]}");
    }

    private void track(HttpExchange exchange) throws IOException {
        auth.form(exchange);
        String id;
        synchronized (this) {
            id = "track-" + (tracks.size() + 1);
            tracks.put(id, new Track());
        }
        AuthServer.reply(exchange, 200, "{\"status\":\"ok\",\"track_id\":\"" + id + "\"}");
    }

    private void questions(HttpExchange exchange) throws IOException {
        auth.form(exchange);
        List<String> items = new ArrayList<String>();
        for (int i = 0; i < QUESTIONS.length; i++) {
            items.add("{\"id\":" + QUESTION_IDS[i] + ",\"value\":\"" + QUESTIONS[i] + "\"}");
        }
        AuthServer.reply(exchange, 200, "{\"status\":\"ok\",\"questions\":" + items + "}");
    }

    private void suggestLogin(HttpExchange exchange) throws IOException {
        Map<String, String> form = auth.form(exchange);
        String base = (form.get("firstname") + "." + form.get("lastname")).toLowerCase();
        List<String> free = new ArrayList<String>();
        synchronized (this) {
            for (int i = 1; free.size() < 2; i++) {
                if (!logins.contains(base + i)) {
                    free.add("\"" + base + i + "\"");
                }
            }
        }
        known(exchange, form, "{\"status\":\"ok\",\"suggested_logins\":" + free + "}");
    }

    private void validateLogin(HttpExchange exchange) throws IOException {
        Map<String, String> form = auth.form(exchange);
        String login = form.get("login");
        List<String> errors = new ArrayList<String>();
        if (login == null || login.isEmpty()) {
            errors.add(error("login", "empty"));
        } else if (!login.matches("[A-Za-z0-9.-]+")) {
            errors.add(error("login", "prohibitedsymbols"));
        } else {
            synchronized (this) {
                if (logins.contains(login)) {
                    errors.add(error("login", "notavailable"));
                }
            }
        }
        known(exchange, form, checked(errors, new ArrayList<String>(), ""));
    }

    private void validatePassword(HttpExchange exchange) throws IOException {
        Map<String, String> form = auth.form(exchange);
        String password = form.get("password") == null ? "" : form.get("password");
        List<String> errors = new ArrayList<String>();
        List<String> warnings = new ArrayList<String>();
        if (password.length() < 6) {
            errors.add(error("password", "tooshort"));
        } else if (password.equals(form.get("login"))) {
            errors.add(error("password", "likelogin"));
        } else if (password.matches("[A-Za-z]+|[0-9]+")) {
            warnings.add(error("password", "weak"));
        }
        known(exchange, form, checked(errors, warnings, ""));
    }

    private void validateHint(HttpExchange exchange) throws IOException {
        Map<String, String> form = auth.form(exchange);
        List<String> errors = new ArrayList<String>();
        if (form.get("hint_answer") == null || form.get("hint_answer").isEmpty()) {
            errors.add(error("hint_answer", "empty"));
        }
        if (form.get("hint_question_id") == null && form.get("hint_question") == null) {
            errors.add(error("hint_question_id", "toolow"));
        }
        known(exchange, form, checked(errors, new ArrayList<String>(), ""));
    }

    /** The phone as "+7" and ten digits, or null when it is not a number of the country. */
    private static String phone(String digits, String country) {
        if (!"ru".equalsIgnoreCase(country) || digits == null || !digits.matches("[78][0-9]{10}")) {
            return null;
        }
        return "+7" + digits.substring(1);
    }

    private void validatePhone(HttpExchange exchange) throws IOException {
        Map<String, String> form = auth.form(exchange);
        String country = form.get("country");
        if (country != null && !"ru".equalsIgnoreCase(country)) {
            AuthServer.reply(exchange, 200, "{\"status\":\"error\",\"errors\":[" + error("country", "notsupported") + "]}");
            return;
        }
        String phone = phone(form.get("phone_number"), "ru");
        List<String> errors = new ArrayList<String>();
        if (phone == null) {
            errors.add(error("phone_number", "badphonenumber"));
        }
        known(exchange, form, checked(errors, new ArrayList<String>(), phone == null ? "" : ",\"phone_number\":\"" + phone + "\""));
    }

    private void sendCode(HttpExchange exchange) throws IOException {
        Map<String, String> form = auth.form(exchange);
        String phone = phone(form.get("phone_number") == null ? null : form.get("phone_number").replaceAll("[^0-9]", ""), "ru");
        synchronized (this) {
            Track track = track(form);
            if (track != null && phone != null) {
                track.phone = phone;
                track.confirmed = false;
                track.code = String.valueOf(100000 + (phone.hashCode() & 0x7fffffff) % 900000);
                sms.put(phone, track.code);
            }
        }
        known(exchange, form, phone != null ? "{\"status\":\"ok\"}"
                : "{\"status\":\"error\",\"errors\":[" + error("phone_number", "badphonenumber") + "]}");
    }

    private void confirm(HttpExchange exchange) throws IOException {
        Map<String, String> form = auth.form(exchange);
        boolean right;
        synchronized (this) {
            Track track = track(form);
            right = track != null && track.code != null && track.code.equals(form.get("code"));
            if (right) {
                track.confirmed = true;
            }
        }
        known(exchange, form, "{\"status\":\"ok\",\"result\":" + right + "}");
    }

    private void register(HttpExchange exchange) throws IOException {
        Map<String, String> form = auth.form(exchange);
        String login = form.get("login");
        String json;
        synchronized (this) {
            Track track = track(form);
            if (track == null) {
                json = "{\"status\":\"error\",\"errors\":[" + error("track_id", "unknowntrack") + "]}";
            } else if (!track.confirmed) {
                json = "{\"status\":\"error\",\"errors\":[" + error("phone_number", "notconfirmed") + "]}";
            } else if (login == null || logins.contains(login) || !"true".equals(form.get("eula_accepted"))) {
                json = "{\"status\":\"error\",\"errors\":[" + error("login", "notavailable") + "]}";
            } else {
                account(login, form.get("password"));
                track.login = login;
                json = "{\"status\":\"ok\",\"uid\":\"" + (1000 + ++made) + "\"}";
            }
        }
        AuthServer.reply(exchange, 200, json);
    }

    private void token(HttpExchange exchange) throws IOException {
        Map<String, String> form = auth.form(exchange);
        String login;
        synchronized (this) {
            Track track = track(form);
            login = track == null ? null : track.login;
        }
        AuthServer.reply(exchange, 200, login == null
                ? "{\"status\":\"error\",\"errors\":[" + error("track_id", "notregistered") + "]}"
                : "{\"status\":\"ok\",\"oauth\":{\"access_token\":\"" + auth.issue(login)
                        + "\",\"token_type\":\"bearer\",\"uid\":\"" + Math.abs(login.hashCode()) + "\"}}");
    }
}

/*
 * Holds the endpoints and HTTP client for the registration API on the configured registrator host.
 * The constructor builds one client with its own cookie store and derives every endpoint from the
 * host, so requests made through this object share cookies. Requests go through RequestExecutor,
 * which reads the client and tag directly. getCaptcha adds a second, plain GET for the image, and
 * the static helpers only fill RequestParams.
 */
package com.yandex.auth.reg;

import android.graphics.BitmapFactory;

import com.yandex.auth.AmConfig;
import com.yandex.auth.AmTypes;
import com.yandex.auth.reg.data.CaptchaResponse;
import com.yandex.auth.reg.data.LoginSuggestionsResult;
import com.yandex.auth.reg.data.ResultCode;
import com.yandex.auth.util.AuthUtils;
import com.yandex.auth.util.BaseApi;
import com.yandex.auth.util.RequestParams;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;

public class RegistrationClient extends BaseApi {

    /**
     * Read by RequestExecutor on each request.
     */
    final String tag = AuthUtils.getLogTag(RegistrationClient.class);

    private final String baseUrl;
    private final String apiUrl;


    public final String trackUrl;

    public final String statboxUrl;
    // format string, takes the track id
    public final String trackPageUrl;

    public final String loginValidationUrl;

    public final String passwordValidationUrl;
    public final String hintValidationUrl;
    public final String phoneValidationUrl;

    private final String suggestLoginUrl;
    public final String suggestLanguageUrl;
    public final String suggestCountryUrl;
    public final String questionsUrl;
    private final String captchaGenerateUrl;
    public final String captchaCheckUrl;


    public final String registerSimpleUrl;
    public final String registerPhoneUrl;
    public final String registerPhonishUrl;
    public final String registerUncompletedUrl;

    public final String sendConfirmationCodeUrl;
    public final String confirmPhoneUrl;
    public final String loginUrl;
    public final String oauthTokenUrl;
    public final String userInfoUrl;

    private String registratorHost = "";

    DefaultHttpClient httpClient;

    public RegistrationClient(AmConfig config) {

        httpClient = createHttpClient(config, AmTypes.Service.LOGIN);
        // Each client gets a fresh cookie store, so cookies set by one call, such as captcha
        // generation, go out with later calls on this object only.
        httpClient.setCookieStore(new BasicCookieStore());

        registratorHost = config.configData.mRegistratorHost;

        // Example: with host H, baseUrl is https, H and a trailing slash, and apiUrl adds 1/.
        // loginValidationUrl then adds validation/login/ to that. trackPageUrl keeps a %s, so
        // formatting it with track id abc gives track/abc/ under apiUrl.
        baseUrl = String.format("https://%s/", registratorHost);
        apiUrl = baseUrl + "1/";

        trackUrl = apiUrl + "track/";
        statboxUrl = apiUrl + "statbox/";
        trackPageUrl = trackUrl + "%s/";

        loginValidationUrl = apiUrl + "validation/login/";
        passwordValidationUrl = apiUrl + "validation/password/";
        hintValidationUrl = apiUrl + "validation/hint/";
        phoneValidationUrl = apiUrl + "validation/phone_number/";

        suggestLoginUrl = apiUrl + "suggest/login/";
        suggestLanguageUrl = apiUrl + "suggest/language/";
        suggestCountryUrl = apiUrl + "suggest/country/";
        questionsUrl = apiUrl + "questions/";

        captchaGenerateUrl = apiUrl + "captcha/generate/";
        captchaCheckUrl = apiUrl + "captcha/check/";


        registerSimpleUrl = apiUrl + "account/register/simple/";
        registerPhoneUrl = apiUrl + "account/register/phone/";
        registerPhonishUrl = apiUrl + "account/register/phonish/";
        registerUncompletedUrl = apiUrl + "account/register/uncompleted/setpassword/";

        sendConfirmationCodeUrl =  apiUrl + "phonenumber/send_confirmation_code/";
        confirmPhoneUrl =  apiUrl + "phonenumber/confirm/";
        loginUrl =  apiUrl + "login/";
        oauthTokenUrl =  apiUrl + "oauth/token/";
        userInfoUrl = apiUrl + "user_info";
    }

    /**
     * Copies every entry of the map into params with put, in the map's iteration order.
     */
    public static void addParams(RequestParams params, Map<String, String> additionalParamsMap) {

        for (Map.Entry<String, String> entry : additionalParamsMap.entrySet()) {
            params.put(entry.getKey(), entry.getValue());
        }

    }

    /**
     * Posts the track, language, names and current login to the login suggestion endpoint;
     * failures come back as a result code on the returned object rather than as exceptions.
     */
    public final LoginSuggestionsResult suggestLogin(String trackId, String lang, String firstname,
                                                     String lastname, String login) {
        LoginSuggestionsResult data = new LoginSuggestionsResult();

        RequestParams params = new RequestParams();
        params.add("track_id", trackId);
        params.put("language", lang);
        params.add("firstname", firstname);
        params.add("lastname", lastname);
        params.add("login", login);


        RequestExecutor<LoginSuggestionsResult> executor =
                new RequestExecutor<LoginSuggestionsResult>(this, (byte) 0);
        return executor.execute(data, suggestLoginUrl, params);

    }

    // Requests a new captcha and then downloads its image.
    public final CaptchaResponse getCaptcha(String language, String trackId, float densityFactor) {
        CaptchaResponse result = new CaptchaResponse();

        RequestParams params = new RequestParams();
        params.add("track_id", trackId);
        params.put("display_language", language);
        params.put("scale_factor", densityFactor);


        RequestExecutor<CaptchaResponse> executor = new RequestExecutor<CaptchaResponse>(this, (byte) 0);
        // The executor fills result itself, so its code is checked directly below.
        executor.execute(result, captchaGenerateUrl, params);


        if (result.getResultCode() == ResultCode.OK) {
            InputStream stream = null;
            try {

                // The image is fetched with the same client, so the cookies from the generate call
                // are sent with it.
                String captchaUrl = result.imageUrl;
                HttpGet get = new HttpGet(URI.create(captchaUrl));

                HttpResponse response = httpClient.execute(get);
                // The entity is buffered in full before decoding, and abort then releases the
                // connection. An IOException here marks the whole result NETWORK_ERROR even though
                // generation succeeded.
                BufferedHttpEntity be = new BufferedHttpEntity(response.getEntity());

                stream = be.getContent();
                result.image = BitmapFactory.decodeStream(stream);

                get.abort();
            } catch (IOException e) {
                result.setError(ResultCode.NETWORK_ERROR, e);
            }
        }

        return result;
    }

    /**
     * Adds the shared registration fields to params and returns the same object for chaining;
     * eula_accepted is always sent as true.
     */
    public static RequestParams fillRegistrationParams(RequestParams params, String login,
                                                        String password, String firstName, String lastName,
                                                        String language, String displayLanguage, String country,
                                                        String trackId) {

        params.add("track_id", trackId);
        params.add("login", login);
        params.add("password", password);
        params.add("firstname", firstName);
        params.add("lastname", lastName);
        params.add("language", language);
        params.add("display_language", displayLanguage);
        params.add("country", country);
        params.add("eula_accepted", true);

        return params;
    }


}

/*
 * Android account authenticator for this library's account type. addAccount answers with an intent
 * that opens AuthenticatorActivity. getAuthToken builds a config from the options bundle and
 * delegates to AuthBundleHelper, and getAuthTokenLabel fetches localized scope descriptions over
 * HTTPS. editProperties, confirmCredentials and updateCredentials throw, and hasFeatures reports
 * false for every feature. Static helpers treat the legacy account type differently from the
 * current one.
 */
package com.yandex.auth.authenticator;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.yandex.auth.AmConfig;
import com.yandex.auth.AuthenticatorActivity;
import com.yandex.auth.ReflectUtil;
import com.yandex.auth.ConfigBuilder;
import com.yandex.auth.R;
import com.yandex.auth.authenticator.oauth.AuthBundleHelper;
import com.yandex.auth.login.ServiceDescriptor;
import com.yandex.auth.util.AuthUtils;
import com.yandex.auth.util.IoUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Authenticator extends AbstractAccountAuthenticator
{
  static
  {
    AuthUtils.getLogTag(Authenticator.class);
  }

  /**
   * Mutable; setDebugMode can extend it, so the current type depends on earlier calls.
   */
  private static String accountType = "com.yandex.passport";

  public static String getOldAccountTypeInSystem()
  {
    return "com.yandex";
  }

  public static String getCurrentAccountTypeInSystem()
  {
    return accountType;
  }

  /**
   * Each call with true appends another suffix: two calls give "com.yandex.passport.debug.debug".
   * A call with false leaves the value unchanged.
   */
  public static void setDebugMode(boolean usingDebugService)
  {
    accountType = usingDebugService ? accountType + ".debug" : accountType;
  }

  private final Context context;

  public Authenticator(Context context)
  {
    super(context);
    this.context = context;
  }

  @Override
  public Bundle editProperties(AccountAuthenticatorResponse response, String accountType)
  {
    throw new UnsupportedOperationException();
  }

  @Override
  public Bundle addAccount(AccountAuthenticatorResponse response, String accountType,
      String authTokenType, String[] requiredFeatures, Bundle options)
  {
    Bundle result = new Bundle();
    Intent intent = new Intent(context, AuthenticatorActivity.class);
    // These keys are AccountManager's response and intent keys; returning an intent makes
    // AccountManager launch the activity instead of expecting a finished result.
    intent.putExtra("accountAuthenticatorResponse", response);
    result.putParcelable("intent", intent);

    new StringBuilder("Finish addAccount() and return bundle: ").append(result);

    return result;
  }

  @Override
  public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account,
      Bundle options)
  {
    throw new UnsupportedOperationException();
  }

  @Override
  public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account,
      String authTokenType, Bundle options)
  {
    // options is dereferenced below, so it must be non-null.
    ConfigBuilder.putOldClientIdToBundle(authTokenType, options);
    AmConfig config = ConfigBuilder.configFromBundle(options);
    ResultReceiver identifiersReceiver = null;
    if (options.containsKey("identifiers_receiver"))
    {
      identifiersReceiver = options.getParcelable("identifiers_receiver");
    }

    // The config is built even when authTokenType is null or empty, but only a non-empty type
    // reaches AuthBundleHelper; otherwise an error bundle naming the account is returned.
    return !TextUtils.isEmpty(authTokenType)
        ? AuthBundleHelper.createAccountBundle(config, account, response, identifiersReceiver) :
        ReflectUtil.createErrorBundle(8, "empty authTokenType for account " + account);
  }

  public static String getClientKey(Account account, AmConfig config)
  {
    String clientKey;
    // Legacy "com.yandex" accounts are keyed by the bare client id; every other type uses the
    // ServiceDescriptor string of the config.
    if (account.type.equals(getOldAccountTypeInSystem()))
    {
      clientKey = config.getClientId();
    }
    else
    {
      clientKey = new ServiceDescriptor(config).toString();
    }
    return clientKey;
  }

  public static Bundle toAccountBundle(Account account, AmConfig config)
  {
    // Same legacy split as getClientKey: legacy accounts get a bundle built from the client secret
    // only, others the full config bundle.
    return account.type.equals(getOldAccountTypeInSystem()) ?
        ConfigBuilder.getBundleWithOldAuthToken(config.getClientSecret()) :
        ConfigBuilder.toBundle(config);
  }

  @Override
  public String getAuthTokenLabel(String authTokenType)
  {
    String result;
    InputStream is = null;
    try
    {
      String lang = Locale.getDefault().getLanguage();
      // The host is derived from authTokenType; without a host the generic label resource is
      // returned and no request is made.
      ServiceDescriptor serviceDescriptor = new ServiceDescriptor(authTokenType);
      if (serviceDescriptor.host != null)
      {
        URL uri = new URL("https://" + serviceDescriptor.host + "/client/" + authTokenType + "?format=json"
            + "&locale=" + lang);
        new StringBuilder("getAuthTokenLabel called for uri ").append(uri);
        is = uri.openStream();
        JSONObject json = new JSONObject(IoUtils.readStream(is));
        // A body without a localized_scope array throws JSONException and yields the error label.
        result = joinScopes(json.getJSONArray("localized_scope"));
      }
      else
      {
        result = context.getString(R.string.auth_token_label);
      }
    }
    catch (IOException e)
    {
      // Any IO or JSON failure returns the error string instead of throwing.
      result = context.getString(R.string.error_load_scope_description);
    }
    catch (JSONException e)
    {
      result = context.getString(R.string.error_load_scope_description);
    }
    finally
    {
      IoUtils.closeQuietly(is);
    }
    return result;
  }

  /**
   * Joins the scopes with blank lines: ["a","b","c"] gives "a\n\nb\n\nc", and an empty array gives
   * "".
   */
  private static String joinScopes(JSONArray scopes) throws JSONException
  {
    StringBuilder result = new StringBuilder();
    int size = scopes.length();
    for (int i = 0; i < size; i++)
    {
      result.append(scopes.getString(i));
      if (i < size - 1)
      {
        result.append("\n\n");
      }
    }
    return result.toString();
  }

  @Override
  public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account,
      String authTokenType, Bundle options)
  {
    throw new UnsupportedOperationException();
  }

  @Override
  public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account,
      String[] features)
  {
    Bundle result = new Bundle();
    // Reports false for every feature requested.
    result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false);
    return result;
  }
}

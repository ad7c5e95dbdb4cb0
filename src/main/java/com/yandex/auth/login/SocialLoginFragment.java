/*
 * Lets the user log in through a social provider. When the account type has flag 8 set and a web
 * view can be used, it gets the provider list from a shared ProvidersLoader and lays out one
 * button per provider. The layout follows the state kept in the ParentFragment work fragment.
 * Results return by three routes: an activity result with a session id, which starts a
 * session-token request; an activity result or a 303 response carrying a return path, which
 * handleRedirect parses; and the session-token response itself. Each route ends in completeLogin.
 */
package com.yandex.auth.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.net.UrlQuerySanitizer;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yandex.auth.AccountType;
import com.yandex.auth.AmConfig;
import com.yandex.auth.AmTypes;
import com.yandex.auth.AuthenticatorActivity;
import com.yandex.auth.ReflectUtil;
import com.yandex.auth.R;
import com.yandex.auth.WebViewActivity;
import com.yandex.auth.authenticator.request.AccountInfo;
import com.yandex.auth.authenticator.request.SessionOAuthRequest;
import com.yandex.auth.authenticator.request.XTokenRequest;
import com.yandex.auth.base.WorkHostFragment;
import com.yandex.auth.account.BrokerUrlBuilder;
import com.yandex.auth.account.VolleyQueueProvider;
import com.yandex.auth.account.ApiUrlBuilder;
import com.yandex.auth.account.DecodingUrlQuerySanitizer;
import com.yandex.auth.reg.ErrorLocalizer;
import com.yandex.auth.reg.data.ApiResult;
import com.yandex.auth.social.ProvidersLoader;
import com.yandex.auth.social.SocialButton;
import com.yandex.auth.social.SocialButtonListener;
import com.yandex.auth.util.AppContextWrapper;
import com.yandex.auth.util.AuthUtils;
import com.yandex.auth.util.BrowserLauncher;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SocialLoginFragment extends WorkHostFragment<ParentFragment> {

	private static final String logTag = AuthUtils.getLogTag(SocialLoginFragment.class);

	private SocialFragmentRef fragmentRef;

	private View progressView2;
	private TextView providerButtonsTitle;
	private LinearLayout providerButtonsLayout;

	public SocialLoginFragment() {
		super();
		fragmentRef = new SocialFragmentRef(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.am_credentials_social, container, false);

		progressView2 = rootView.findViewById(R.id.prov_list_progress);
		providerButtonsTitle = (TextView) rootView.findViewById(R.id.login_prov_buttons_title);
		providerButtonsLayout = (LinearLayout) rootView.findViewById(R.id.login_prov_buttons);

		return rootView;
	}

	@Override
	protected Class<ParentFragment> getWorkFragmentClass() {
		return ParentFragment.class;
	}

	/**
	 * Loading starts only from state 1; later calls only redraw from the stored state. For
	 * example, if a loader already holds providers, getProviders is non-null, the state goes from
	 * 2 to 4 and the buttons appear at once. Otherwise the state stays 2 and the spinner shows.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		if (AccountType.hasFlag(config.getAccountType(), 8)
				&& !BrowserLauncher.isWebViewUnavailable(getActivity())) {
			ParentFragment presenter = workFragment;
			if (presenter.state == 1) {
				presenter.state = 2;
				presenter.context = AppContextWrapper.getInstance();
				Context context = presenter.context;
				ProvidersLoader loader;
				// reuse the cached loader while it has not been collected
				if (ProvidersLoader.instance == null || (loader = ProvidersLoader.instance.get()) == null) {
					loader = new ProvidersLoader(context);
					// The loader is shared through a static SoftReference. loadProviders runs only
					// for a newly created loader, and a reused loader keeps the providers it
					// already has.
					ProvidersLoader.instance = new SoftReference<>(loader);
					loader.loadProviders();
				}
				presenter.loader = loader;
				// The presenter is registered as a listener of the loader, so results can reach it
				// after this method returns.
				presenter.loader.addListener(presenter);
				presenter.providers = presenter.loader.getProviders();
				if (presenter.providers != null) {
					presenter.state = 4;
				}
			}

			updateProviders();
		}
	}

	/**
	 * Maps the work fragment's state to the views. State 2 shows the spinner. State 3 hides the
	 * list and shows a toast with the localized error from the stored ApiResult. State 4 shows the
	 * title and builds the buttons.
	 */
	private void updateProviders() {
		switch (workFragment.state) {
			case 2:
				providerButtonsTitle.setVisibility(View.GONE);
				progressView2.setVisibility(View.VISIBLE);
				break;
			case 3: {
				providerButtonsTitle.setVisibility(View.GONE);
				progressView2.setVisibility(View.GONE);
				ApiResult data = workFragment.registration;
				if (getActivity() != null) {
					Activity activity = getActivity();
					if (activity != null) {
						ReflectUtil.showToast(activity,
								ErrorLocalizer.getErrorText(activity.getResources(), data.getError()));
					}
				}
				break;
			}
			case 4: {
				Collection<SocialButton> providers = workFragment.providers;
				providerButtonsTitle.setVisibility(View.VISIBLE);
				progressView2.setVisibility(View.GONE);
				showProviderButtons(providerButtonsLayout, providers, config.getAffinity(), fragmentRef);
				break;
			}
		}
	}

	@Override
	protected void onWorkFinished() {
		updateProviders();
	}

	/**
	 * Progress is hidden for every result. Any result code other than RESULT_OK, including a
	 * cancel, stops here. Request code 1 brings a session id and a "host" extra, which are used to
	 * request a session token. Request code 3 brings the return path of the page opened by
	 * openSocialAuthPage.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		hideProgress();

		if (resultCode != Activity.RESULT_OK) {
			return;
		}

		switch (requestCode) {
			case 1:
				String sessionId = data.getStringExtra("session_id");
				String yandexUid = data.getStringExtra("host");
				getSessionToken(sessionId, yandexUid);
				break;
			case 3:
				// result of the page opened by openSocialAuthPage
				String returnPath = data.getStringExtra("ret_path");
				handleRedirect(workFragment.providerUrl, returnPath);
				break;
		}
	}

	private void getSessionToken(String sessionId, String yandexUid) {
		showProgress();

		String url = new ApiUrlBuilder(config).buildUrl("social_token");
		// The last character of the URL that ApiUrlBuilder builds for social_token is dropped, and
		// the request goes to this shortened URL.
		url = url.substring(0, url.length() - 1);
		RequestQueue queue = VolleyQueueProvider.getQueue(config);

		// A success goes through SocialAuthCallback to onAccountInfoReceived. The second callback
		// is a TargetFragmentRefreshCallback built on this fragment.
		SocialAuthCallback addOk = new SocialAuthCallback(this);
		TargetFragmentRefreshCallback sessionExpired = new TargetFragmentRefreshCallback(this);
		SessionOAuthRequest sessionTokenRequest =
				new SessionOAuthRequest(url, config, sessionId, yandexUid, addOk, sessionExpired);
		queue.add(sessionTokenRequest);
	}

	private void completeLogin(String providerId, String providerName, ExpiringToken authToken) {
		String name = String.format("%s@%s.com", providerName, providerId);

		FragmentActivity activity = getActivity();

		AuthenticatorActivity authenticatorActivity = null;

		if (activity != null && activity instanceof AuthenticatorActivity) {

			authenticatorActivity = (AuthenticatorActivity) activity;
		}

		if (authenticatorActivity != null) {
			authenticatorActivity
					.onLoginSuccess(name, authToken, "social");
		}
	}

	/**
	 * Failure exit of the social flow: it hides progress and finishes the host activity if the
	 * fragment is still attached.
	 */
	final void finishActivity() {
		hideProgress();

		Activity activity = getActivity();
		if (activity != null) {
			activity.finish();
		}
	}

	/**
	 * Reads display_name, x_token and uid from the return path with a decoding sanitizer;
	 * UrlQuerySanitizer gives null for any missing parameter. The token is built from xToken, 0L,
	 * null and uid. providerId is passed on as the first argument of completeLogin.
	 */
	final void handleRedirect(String providerId, String returnPath) {
		UrlQuerySanitizer query = new DecodingUrlQuerySanitizer();
		query.parseUrl(returnPath);

		String name = query.getValue("display_name");
		String xToken = query.getValue("x_token");
		String uid = query.getValue("uid");

		ExpiringToken authToken = new ExpiringToken(xToken, 0L, null, uid);
		completeLogin(providerId, name, authToken);
	}

	/**
	 * Rebuilds the button grid. Six providers on a phone in portrait are forced into rows of 3 and
	 * 3; every other case takes its row sizes from ReflectUtil.splitIntoRows. The row sizes must
	 * add up to at least the provider count, because rows.get is read once for each new row.
	 */
	private void showProviderButtons(LinearLayout providerButtonsLayout,
								 Collection<SocialButton> providers,
								 AmTypes.Affinity affinity, SocialFragmentRef fragmentRef) {
		providerButtonsLayout.removeAllViews();
		int orientation = getResources().getConfiguration().orientation;
		boolean isPhone = getResources().getBoolean(R.bool.am_phone);
		int providersCount = providers.size();
		List<Integer> rows = new ArrayList<Integer>();
		// six buttons on a phone in portrait go in two rows of three
		if (orientation == Configuration.ORIENTATION_PORTRAIT && providersCount == 6 && isPhone) {
			rows.add(3);
			rows.add(3);
		} else {
			rows = null;
		}
		if (rows == null) {
			rows = ReflectUtil.splitIntoRows(this, providersCount);
		}

		Context context = AppContextWrapper.getInstance();
		LayoutInflater inflater = LayoutInflater.from(context);

		int previousRowIndex = 0;
		int buttonsLeftForRow = 0;
		ViewGroup rowLayout = null;
		for (SocialButton provider : providers) {
			// A new row is inflated whenever the current one is full. For example, with rows [3,
			// 3] and six providers, buttons 1 to 3 go into the first row and 4 to 6 into the
			// second.
			if (buttonsLeftForRow == 0) {
				int rowIndex = previousRowIndex;
				buttonsLeftForRow = rows.get(rowIndex);
				rowLayout = (LinearLayout) inflater.inflate(R.layout.am_social_button_row, providerButtonsLayout, false);
				providerButtonsLayout.addView(rowLayout);
				previousRowIndex = rowIndex + 1;
			}
			ImageButton button = (ImageButton) inflater.inflate(R.layout.am_social_button, rowLayout, false);
			// The provider name is appended to the content description set in the button layout.
			String cd = button.getContentDescription() + provider.name;
			button.setContentDescription(cd);
			button.setImageDrawable(new BitmapDrawable(provider.icon));
			// Each button gets its own listener with its provider, the affinity and the shared
			// fragmentRef.
			SocialButtonListener listener = new SocialButtonListener(this, provider, affinity, fragmentRef);
			button.setOnClickListener(listener);
			rowLayout.addView(button);
			buttonsLeftForRow--;
		}
	}

	/**
	 * Opens the request URL in a WebViewActivity with the request body, the broker success and
	 * failure patterns and a URL pattern, then waits for request code 3. The provider URL is
	 * stored on the work fragment first, because onActivityResult passes it to handleRedirect.
	 */
	static void openSocialAuthPage(SocialLoginFragment fragment, XTokenRequest request, SocialButton provider) {
		String returnUrl = BrokerUrlBuilder.getSuccessPattern();
		String cancelUrl = BrokerUrlBuilder.getFailurePattern();
		byte[] body = null;
		try {
			body = request.getBody();
		} catch (AuthFailureError e) {
			new StringBuilder().append(provider.name).append(" getBody error");
			fragment.finishActivity();
		}
		fragment.workFragment.providerUrl = provider.url;
		fragment.startActivityForResult(WebViewActivity.createConfirmLoginIntent(fragment.getActivity(), request.getUrl(), body,
				returnUrl, cancelUrl, "^((?!auth/social).)*$"), 3);
	}

	/**
	 * Ends the session-token route: the provider, name and account token from the response are
	 * passed to completeLogin.
	 */
	static void onAccountInfoReceived(SocialLoginFragment fragment, AccountInfo accountInfo) {
		fragment.hideProgress();
		ExpiringToken accountCredentials = accountInfo.account;
		fragment.completeLogin(accountInfo.provider, accountInfo.name, accountCredentials);
	}

	/**
	 * A 303 response with a Location header counts as success, and its location is parsed as the
	 * return path. Any other status, or a null error or response, finishes the activity; for
	 * example, a 302 with a Location header ends in finishActivity.
	 */
	static void onXTokenError(SocialLoginFragment fragment, SocialButton provider, VolleyError error) {
		if (error != null && error.networkResponse != null) {
			NetworkResponse response = error.networkResponse;
			// a redirect carries the account data in its location
			if (response.statusCode == 303 && response.headers.containsKey("Location")) {
				String location = response.headers.get("Location");
				fragment.handleRedirect(provider.url, location);
				return;
			}
		}
		fragment.finishActivity();
	}

	public static String getLogTag() {
		return logTag;
	}

	public static void refresh(SocialLoginFragment fragment) {
		fragment.hideProgress();
	}

	/**
	 * Without a config the flow ends at once by finishing the activity. Otherwise it queues an
	 * XTokenRequest for the provider's broker URI. The request is built with a
	 * PaymentTokenCallback, and its listener field is then replaced with an
	 * AuthorizeCookieCallback that holds the request itself.
	 */
	public static void startSocialLogin(SocialLoginFragment fragment, SocialButton provider, String sessionId) {
		AmConfig config = fragment.config;
		if (config == null) {
			fragment.finishActivity();
			return;
		}

		RequestQueue queue = VolleyQueueProvider.getQueue(config);
		XTokenRequest getUrlRequest =
				new XTokenRequest(
						BrokerUrlBuilder.buildBrokerUri(provider.url, config.getAffinity(), true), config, sessionId,
						new PaymentTokenCallback(fragment, provider));
		getUrlRequest.listener = new AuthorizeCookieCallback(fragment, getUrlRequest, provider);
		queue.add(getUrlRequest);
	}

	public static void retry(SocialLoginFragment fragment) {
		fragment.showProgress();
	}

}

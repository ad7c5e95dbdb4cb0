/*
 * Holds one client's account-manager configuration together with per-request state such as the
 * selected account, password, error and captcha fields, and exposes the configuration through the
 * ClientConfig getters. The whole object travels as bytes: toBytes writes it with Java
 * serialization and fromBytes reads it back, so every field, including the nested enums, must stay
 * serializable. Services, affinity and theme are stored as nested enum mirrors of the AmTypes
 * types, and the public getters and setters convert at that boundary. The copy constructor carries
 * every instance field over to a new instance.
 */
package com.yandex.auth;

import android.util.Log;

import com.yandex.auth.config.ClientConfig;
import com.yandex.auth.util.AuthUtils;
import com.yandex.auth.util.IoUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class ConfigData implements ClientConfig, Serializable {
    /**
     * Fixed so that bytes written by toBytes keep deserializing in fromBytes; changing it makes
     * ObjectInputStream reject earlier bytes with an InvalidClassException, which fromBytes
     * rethrows as a RuntimeException.
     */
    private static final long serialVersionUID = -6198543586016091535L;

    /**
     * Static, so it is left out of the serialized bytes.
     */
    static final String TAG = AuthUtils.getLogTag(ConfigData.class);

    String mPackageName;
    boolean mIsDebugApp;
    /**
     * Null until setServices runs, and getServices then returns null.
     */
    private Service[] mServices;
    /**
     * Null until setAffinity runs; because Affinity.convert maps everything other than PROD to
     * TEST, getAffinity on a fresh instance returns AmTypes.Affinity.TEST.
     */
    private Affinity mAffinity;

    public String mAccountContractAuthority;
    String mClientAuthority = null;

    String mClientId;
    String mClientSecret;
    String mXtokenClientId;
    String mXtokenClientSecret;
    public String mOauthHost;
    /**
     * Defaults to true, as do the Yt and Payment counterparts, until a caller sets it.
     */
    boolean mOauthSecure = true;

    public String mRegistratorHost;

    String mYtClientId;
    String mYtClientSecret;
    String mYtXtokenClientId;
    String mYtXtokenClientSecret;
    String mYtOauthHost;
    boolean mYtOauthSecure = true;

    String mPaymentClientId;
    String mPaymentClientSecret;
    String mPaymentOauthHost;
    boolean mPaymentOauthSecure = true;

    /**
     * Returned unchanged by getAccountType; starts at 2.
     */
    int mAuthMode = 2;
    /**
     * Starts at Theme.DEFAULT, which is DARK, so getTheme on a fresh instance returns
     * AmTypes.Theme.DARK.
     */
    private Theme mTheme = Theme.DEFAULT;
    public boolean mSkipAccountList = false;
    public boolean mSkipSingleAccount = false;
    public boolean mShowSelectedAccount = false;
    public String mSelectedAccount = null;

    boolean mKit = false;

    public String mRetailToken = null;

    public String mDeviceId;
    public String mUuid;
    public String mClid;
    public String mGeoLocation;

    public String mAppVersion;

    public boolean mHandleLinksSelf = false;

    public String mSelectedPassword;

    public int mErrorCode;
    public String mErrorMessage;
    public String mCaptchaKey;
    public String mCaptchaAnswer;
    /**
     * The copy constructor passes this array reference along, so both instances share one array.
     */
    public byte[] mCaptchaImage;

    /**
     * Leaves every field at its declared default; callers fill the package-visible and public
     * fields directly.
     */
    ConfigData() {
    }

    /**
     * Copies every instance field from the source; mServices and mCaptchaImage are array
     * references, so a change to an element through either instance is seen by the other. A null
     * source throws NullPointerException on the first field read.
     */
    ConfigData(ConfigData from) {
        this.mServices = from.mServices;
        this.mAffinity = from.mAffinity;
        this.mIsDebugApp = from.mIsDebugApp;

        this.mAccountContractAuthority = from.mAccountContractAuthority;
        this.mClientAuthority = from.mClientAuthority;
        this.mClientId = from.mClientId;
        this.mClientSecret = from.mClientSecret;
        this.mXtokenClientId = from.mXtokenClientId;
        this.mXtokenClientSecret = from.mXtokenClientSecret;
        this.mOauthHost = from.mOauthHost;
        this.mOauthSecure = from.mOauthSecure;

        this.mRegistratorHost = from.mRegistratorHost;

        this.mYtClientId = from.mYtClientId;
        this.mYtClientSecret = from.mYtClientSecret;
        this.mYtXtokenClientId = from.mYtXtokenClientId;
        this.mYtXtokenClientSecret = from.mYtXtokenClientSecret;
        this.mYtOauthHost = from.mYtOauthHost;
        this.mYtOauthSecure = from.mYtOauthSecure;

        this.mPaymentClientId = from.mPaymentClientId;
        this.mPaymentClientSecret = from.mPaymentClientSecret;
        this.mPaymentOauthHost = from.mPaymentOauthHost;
        this.mPaymentOauthSecure = from.mPaymentOauthSecure;

        this.mAuthMode = from.mAuthMode;
        this.mTheme = from.mTheme;
        this.mSkipAccountList = from.mSkipAccountList;
        this.mSkipSingleAccount = from.mSkipSingleAccount;
        this.mShowSelectedAccount = from.mShowSelectedAccount;
        this.mSelectedAccount = from.mSelectedAccount;

        this.mKit = from.mKit;

        this.mRetailToken = from.mRetailToken;

        this.mDeviceId = from.mDeviceId;
        this.mUuid = from.mUuid;
        this.mClid = from.mClid;
        this.mGeoLocation = from.mGeoLocation;

        this.mPackageName = from.mPackageName;
        this.mAppVersion = from.mAppVersion;

        this.mHandleLinksSelf = from.mHandleLinksSelf;

        this.mSelectedPassword = from.mSelectedPassword;

        this.mErrorCode = from.mErrorCode;
        this.mErrorMessage = from.mErrorMessage;
        this.mCaptchaKey = from.mCaptchaKey;
        this.mCaptchaAnswer = from.mCaptchaAnswer;
        this.mCaptchaImage = from.mCaptchaImage;
    }

    /**
     * Serializes this whole object, nested enums and arrays included, into a byte array for
     * fromBytes to restore. On IOException it logs a warning and returns null instead of throwing,
     * so callers must handle a null result.
     */
    byte[] toBytes() {
        ObjectOutputStream oos = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(this);
            byte[] bytes = baos.toByteArray();
            oos.close();
            return bytes;
        } catch (IOException e) {
            Log.w(TAG, "Can't store config data to byte array", e);
        } finally {
            IoUtils.closeQuietly(oos);
        }
        return null;
    }

    /**
     * Inverse of toBytes: null input yields null, but unlike toBytes any read failure becomes an
     * unchecked RuntimeException rather than a null result. A stream holding an object of another
     * type fails the cast with ClassCastException.
     */
    static ConfigData fromBytes(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        ConfigData data = null;
        ObjectInputStream ois = null;
        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
            ois = new ObjectInputStream(bais);
            data = (ConfigData) ois.readObject();
            ois.close();
        } catch (IOException e) {
            throw new RuntimeException("IO exception while restoring config", e);
        } catch (ClassNotFoundException e) {
            // Thrown when the stream names a class that cannot be loaded, such as one renamed
            // since the bytes were written.
            throw new RuntimeException("Can't restore passed configuration. Maybe proguard issues", e);
        } finally {
            IoUtils.closeQuietly(ois);
        }
        return data;
    }

    @Override
    public String getPackageName() {
        return mPackageName;
    }

    @Override
    public boolean isDebugApp() {
        return mIsDebugApp;
    }

    @Override
    public AmTypes.Service[] getServices() {
        // Converts on every call, so each caller gets a new array.
        return Service.convertServices(mServices);
    }

    /**
     * A null element among the arguments throws NullPointerException in the conversion switch.
     */
    public void setServices(AmTypes.Service... services) {
        mServices = Service.convertServices(services);
    }

    @Override
    public String getClientId() {
        return mClientId;
    }

    @Override
    public String getClientSecret() {
        return mClientSecret;
    }

    @Override
    public String getXtokenClientId() {
        return mXtokenClientId;
    }

    @Override
    public String getXtokenClientSecret() {
        return mXtokenClientSecret;
    }

    @Override
    public String getPaymentClientId() {
        return mPaymentClientId;
    }

    @Override
    public String getPaymentClientSecret() {
        return mPaymentClientSecret;
    }

    @Override
    public String getYtClientId() {
        return mYtClientId;
    }

    @Override
    public String getYtClientSecret() {
        return mYtClientSecret;
    }

    @Override
    public String getYtXtokenClientId() {
        return mYtXtokenClientId;
    }

    @Override
    public String getYtXtokenClientSecret() {
        return mYtXtokenClientSecret;
    }

    @Override
    public AmTypes.Affinity getAffinity() {
        return Affinity.convert(mAffinity);
    }

    @Override
    public int getAccountType() {
        return mAuthMode;
    }

    /**
     * A null affinity is stored as TEST, since only PROD converts to PROD.
     */
    public void setAffinity(AmTypes.Affinity affinity) {
        mAffinity = Affinity.convert(affinity);
    }

    public AmTypes.Theme getTheme() {
        return Theme.convert(mTheme);
    }

    /**
     * A null theme throws NullPointerException in Theme.convert's switch, so mTheme keeps its
     * previous value.
     */
    public void setTheme(AmTypes.Theme theme) {
        mTheme = Theme.convert(theme);
    }

    /**
     * Java serialization records enum constants by name, so renaming PROD or TEST stops fromBytes
     * from restoring earlier bytes.
     */
    enum Affinity {
        PROD, TEST;
        public static final Affinity DEFAULT = PROD;

        public static AmTypes.Affinity convert(Affinity affinity) {
            // Any value other than PROD, including null, becomes TEST; for example convert(null)
            // returns AmTypes.Affinity.TEST.
            return affinity == PROD ? AmTypes.Affinity.PROD : AmTypes.Affinity.TEST;
        }

        public static Affinity convert(AmTypes.Affinity affinity) {
            return affinity == AmTypes.Affinity.PROD ? PROD : TEST;
        }
    }

    /**
     * Mirror of AmTypes.Service with matching constant names; the two convertServices overloads
     * translate arrays element by element, keeping order and length, and a null array gives null.
     */
    public enum Service {
        LOGIN, TEAM, PAYMENT;

        public static AmTypes.Service[] convertServices(Service[] services) {
            AmTypes.Service[] converted = null;
            if (services != null) {
                int length = services.length;
                converted = new AmTypes.Service[length];
                for (int i = 0; i < length; i++) {
                    Service s = services[i];
                    switch (s) {
                        case LOGIN:
                            converted[i] = AmTypes.Service.LOGIN;
                            break;
                        case TEAM:
                            converted[i] = AmTypes.Service.TEAM;
                            break;
                        case PAYMENT:
                            converted[i] = AmTypes.Service.PAYMENT;
                            break;
                        // Reached only by a constant without its own case above, which then falls
                        // back to LOGIN.
                        default:
                            converted[i] = AmTypes.Service.LOGIN;
                            break;
                    }
                }
            }
            return converted;
        }

        /**
         * Varargs, so a call with no arguments yields a zero-length array rather than null.
         */
        public static Service[] convertServices(AmTypes.Service... services) {
            Service[] converted = null;
            if (services != null) {
                int length = services.length;
                converted = new Service[length];
                for (int i = 0; i < length; i++) {
                    AmTypes.Service s = services[i];
                    switch (s) {
                        case LOGIN:
                            converted[i] = LOGIN;
                            break;
                        case TEAM:
                            converted[i] = TEAM;
                            break;
                        case PAYMENT:
                            converted[i] = PAYMENT;
                            break;
                        // Any AmTypes.Service constant without its own case maps to LOGIN.
                        default:
                            converted[i] = LOGIN;
                            break;
                    }
                }
            }
            return converted;
        }
    }

    enum Theme {
        DARK, LIGHT, KIT, ERIKA_LIGHT, ERIKA;

        public static final Theme DEFAULT = DARK;

        public static AmTypes.Theme convert(Theme theme) {
            // Switching on a null theme throws NullPointerException; the default branch is reached
            // only by a constant without its own case.
            switch (theme) {
                case DARK:
                    return AmTypes.Theme.DARK;
                case LIGHT:
                    return AmTypes.Theme.LIGHT;
                case KIT:
                    return AmTypes.Theme.KIT;
                case ERIKA_LIGHT:
                    return AmTypes.Theme.ERIKA_LIGHT;
                case ERIKA:
                    return AmTypes.Theme.ERIKA;
                default:
                    return AmTypes.Theme.DEFAULT;
            }
        }

        /**
         * Matches AmTypes.Theme constants by name; any constant without its own case returns
         * DEFAULT, that is DARK, and a null argument throws NullPointerException.
         */
        public static Theme convert(AmTypes.Theme integerTheme) {
            switch (integerTheme) {
                case DARK:
                    return Theme.DARK;
                case LIGHT:
                    return Theme.LIGHT;
                case KIT:
                    return Theme.KIT;
                case ERIKA_LIGHT:
                    return Theme.ERIKA_LIGHT;
                case ERIKA:
                    return Theme.ERIKA;
                default:
                    return DEFAULT;
            }
        }
    }
}

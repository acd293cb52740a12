/*
 * Packs the uid of the signed-in user and the server id and role id of a purchase into the
 * profile id that a purchase flow carries, so the finished purchase can say whose it is. The
 * three values are joined with '|', reversed and shifted within [0-9a-zA-Z]; Play allows at most
 * 64 characters, and a longer profile id is left empty. The decrypt methods undo it.
 */
package com.welraro.sdk.gppay;

import android.text.TextUtils;

import com.oversea.ab_firstplatform.plugin.pay.Lxhw_PayParams;
import com.oversea.ab_firstplatform.verify.Lxhw_XUserInfo;

public class GoogleObfuscatedParameter {
    private static final String ALPHABET = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final int SHIFT = 23;
    private static final int MAX_LENGTH = 64;
    private static GoogleObfuscatedParameter mInstance;

    public static GoogleObfuscatedParameter getInstance() {
        if (mInstance == null) {
            synchronized (GoogleObfuscatedParameter.class) {
                if (mInstance == null) {
                    mInstance = new GoogleObfuscatedParameter();
                }
            }
        }
        return mInstance;
    }

    public String getProfileId(Lxhw_PayParams payParams) {
        String plain = Lxhw_XUserInfo.getInstance().getUid() + "|" + payParams.getServerId() + "|" + payParams.getRoleId();
        String profileId = shift(new StringBuilder(plain).reverse().toString(), SHIFT);
        return profileId.length() <= MAX_LENGTH ? profileId : "";
    }

    public String decryptUId(String profileId) {
        return part(profileId, 0);
    }

    public String decryptServerId(String profileId) {
        return part(profileId, 1);
    }

    public String decryptRoleId(String profileId) {
        return part(profileId, 2);
    }

    private String part(String profileId, int index) {
        if (TextUtils.isEmpty(profileId)) {
            return "";
        }
        String plain = new StringBuilder(shift(profileId, ALPHABET.length() - SHIFT)).reverse().toString();
        String[] parts = plain.split("\\|", -1);
        return index < parts.length ? parts[index] : "";
    }

    private static String shift(String text, int by) {
        StringBuilder shifted = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            int i = ALPHABET.indexOf(c);
            shifted.append(i < 0 ? c : ALPHABET.charAt((i + by) % ALPHABET.length()));
        }
        return shifted.toString();
    }
}

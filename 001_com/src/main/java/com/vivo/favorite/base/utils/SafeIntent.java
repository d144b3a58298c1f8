/*
 * Wraps an Intent so that reading its action, data, flags or extras cannot throw into the caller.
 * Each override puts the matching Intent getter inside a try and gives a fixed fallback. Callers
 * must still null-check object results, and some String results can arrive as either null or an
 * empty string. wrap and the Intent-taking constructor turn an existing Intent into this type
 * before it is read.
 */
package com.vivo.favorite.base.utils;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Every getter swallows any exception the base Intent throws. It then returns a fallback: null for
 * objects and arrays, "" for several String getters, the caller's default for primitive extras,
 * 0 for getFlags and false for hasExtra.
 */
public class SafeIntent extends Intent {
    public SafeIntent() {
    }

    /**
     * A null source is replaced by an empty Intent, so the super call never receives null.
     */
    public SafeIntent(@Nullable Intent intent) {
        super(intent == null ? new Intent() : intent);
    }

    public SafeIntent(String action) {
        super(action);
    }

    /**
     * An object that is already a SafeIntent is returned as is, so no copy is made and the
     * caller's later changes stay visible. A plain Intent is turned into a new SafeIntent, and
     * null stays null, so callers must check the result.
     */
    public static SafeIntent wrap(Intent intent){
        if (intent instanceof SafeIntent){
            return (SafeIntent) intent;
        } else if (intent != null){
            return new SafeIntent(intent);
        } else {
            return null;
        }
    }

    @Nullable
    @Override
    public String getAction() {
        // The fallback is "" even though the method is marked Nullable, and the base call can
        // still return null when no action is set, so callers should test for both.
        try {
            return super.getAction();
        } catch (Exception e) {

        }
        return "";
    }

    @Override
    public boolean[] getBooleanArrayExtra(String name) {
        try {
            return super.getBooleanArrayExtra(name);
        } catch (Exception e) {

        }
        return null;
    }

    @Override
    public boolean getBooleanExtra(String name, boolean defaultValue) {
        // The caller's default doubles as the error fallback, so a failed read cannot be told
        // apart from a missing key.
        try {
            return super.getBooleanExtra(name, defaultValue);
        } catch (Exception e) {

        }
        return defaultValue;
    }

    @Override
    public Bundle getBundleExtra(String name) {
        try {
            return super.getBundleExtra(name);
        } catch (Exception e) {

        }
        return null;
    }

    @Override
    public byte[] getByteArrayExtra(String name) {
        try {
            return super.getByteArrayExtra(name);
        } catch (Exception e) {

        }
        return null;
    }

    @Override
    public byte getByteExtra(String name, byte defaultValue) {
        try {
            return super.getByteExtra(name, defaultValue);
        } catch (Exception e) {

        }
        return defaultValue;
    }

    @Override
    public char[] getCharArrayExtra(String name) {
        try {
            return super.getCharArrayExtra(name);
        } catch (Exception e) {

        }
        return null;
    }

    @Override
    public char getCharExtra(String name, char defaultValue) {
        try {
            return super.getCharExtra(name, defaultValue);
        } catch (Exception e) {

        }
        return defaultValue;
    }

    @Override
    public CharSequence[] getCharSequenceArrayExtra(String name) {
        try {
            return super.getCharSequenceArrayExtra(name);
        } catch (Exception e) {

        }
        return null;
    }

    @Override
    public ArrayList<CharSequence> getCharSequenceArrayListExtra(String name) {
        try {
            return super.getCharSequenceArrayListExtra(name);
        } catch (Exception e) {

        }
        return null;
    }

    @Override
    public CharSequence getCharSequenceExtra(String name) {
        try {
            // "" comes back only when the base call throws. A missing key still yields null, so an
            // empty result and null mean different things here.
            return super.getCharSequenceExtra(name);
        } catch (Exception e) {

        }
        return "";
    }

    @Nullable
    @Override
    public Uri getData() {
        try {
            return super.getData();
        } catch (Exception e) {

        }
        return null;
    }

    @Override
    @Nullable
    public String getDataString() {
        try {
            // As with getAction, the result may be null (no data) or "" (a failed read).
            return super.getDataString();
        } catch (Exception e) {

        }
        return "";
    }

    @Override
    public double[] getDoubleArrayExtra(String name) {
        try {
            return super.getDoubleArrayExtra(name);
        } catch (Exception e) {

        }
        return null;
    }

    @Override
    public double getDoubleExtra(String name, double defaultValue) {
        try {
            return super.getDoubleExtra(name, defaultValue);
        } catch (Exception e) {

        }
        return defaultValue;
    }

    @Override
    @Nullable
    public Bundle getExtras() {
        try {
            // null here may mean either that there are no extras or that reading them failed.
            return super.getExtras();
        } catch (Exception e) {

        }
        return null;
    }

    @Override
    public int getFlags() {
        try {
            // 0 on failure reads as no flags set, so every flag test sees its flag as cleared.
            return super.getFlags();
        } catch (Exception e) {

        }
        return 0;
    }

    @Override
    public float[] getFloatArrayExtra(String name) {
        try {
            return super.getFloatArrayExtra(name);
        } catch (Exception e) {

        }
        return null;
    }

    @Override
    public float getFloatExtra(String name, float defaultValue) {
        try {
            return super.getFloatExtra(name, defaultValue);
        } catch (Exception e) {

        }
        return defaultValue;
    }

    @Override
    public String getIdentifier() {
        try {
            // The identifier falls back to "", while an Intent with no identifier set still
            // returns null from the base call.
            return super.getIdentifier();
        } catch (Exception e) {

        }
        return "";
    }

    @Override
    public int[] getIntArrayExtra(String name) {
        try {
            return super.getIntArrayExtra(name);
        } catch (Exception e) {

        }
        return null;
    }

    @Override
    public int getIntExtra(String name, int defaultValue) {
        try {
            return super.getIntExtra(name, defaultValue);
        } catch (Exception e) {

        }
        return defaultValue;
    }

    @Override
    public ArrayList<Integer> getIntegerArrayListExtra(String name) {
        try {
            return super.getIntegerArrayListExtra(name);
        } catch (Exception e) {

        }
        return null;
    }

    @Override
    public long[] getLongArrayExtra(String name) {
        try {
            return super.getLongArrayExtra(name);
        } catch (Exception e) {

        }
        return null;
    }

    @Override
    public long getLongExtra(String name, long defaultValue) {
        try {
            return super.getLongExtra(name, defaultValue);
        } catch (Exception e) {

        }
        return defaultValue;
    }

    @Override
    public Parcelable[] getParcelableArrayExtra(String name) {
        try {
            return super.getParcelableArrayExtra(name);
        } catch (Exception e) {

        }
        return null;
    }

    @Override
    public <T extends Parcelable> ArrayList<T> getParcelableArrayListExtra(String name) {
        try {
            // The element type T is not checked here. A wrong T shows up as a ClassCastException
            // where the caller reads the elements, outside this try.
            return super.getParcelableArrayListExtra(name);
        } catch (Exception e) {

        }
        return null;
    }

    @Override
    public <T extends Parcelable> T getParcelableExtra(String name) {
        try {
            // The cast to T happens at the call site after the return, so a type mismatch there is
            // not caught by this method's try.
            return super.getParcelableExtra(name);
        } catch (Exception e) {

        }
        return null;
    }

    @Override
    @Nullable
    public String getScheme() {
        try {
            // The scheme comes from the data Uri. It is null when there is no data and "" only
            // when the read throws.
            return super.getScheme();
        } catch (Exception e) {

        }
        return "";
    }

    @Override
    public Serializable getSerializableExtra(String name) {
        try {
            // A Serializable that fails to read gives null, the same as a missing key.
            return super.getSerializableExtra(name);
        } catch (Exception e) {

        }
        return null;
    }

    @Override
    public short[] getShortArrayExtra(String name) {
        try {
            return super.getShortArrayExtra(name);
        } catch (Exception e) {

        }
        return null;
    }

    @Override
    public short getShortExtra(String name, short defaultValue) {
        try {
            return super.getShortExtra(name, defaultValue);
        } catch (Exception e) {

        }
        return defaultValue;
    }

    @Override
    public String[] getStringArrayExtra(String name) {
        try {
            return super.getStringArrayExtra(name);
        } catch (Exception e) {

        }
        return null;
    }

    @Override
    public ArrayList<String> getStringArrayListExtra(String name) {
        try {
            return super.getStringArrayListExtra(name);
        } catch (Exception e) {

        }
        return null;
    }

    @Override
    public String getStringExtra(String name) {
        try {
            // A missing key returns null from the base call, while a failed read returns "". A
            // check such as TextUtils.isEmpty covers both cases.
            return super.getStringExtra(name);
        } catch (Exception e) {

        }
        return "";
    }

    @Nullable
    @Override
    public String getType() {
        try {
            // The fallback is "" despite the Nullable mark, so a failed read and an untyped Intent
            // give different values.
            return super.getType();
        } catch (Exception e) {

        }
        return "";
    }

    @Override
    public boolean hasExtra(String name) {
        try {
            // A true result does not promise that a later getter for the same name will succeed,
            // since each getter catches its own errors and falls back.
            return super.hasExtra(name);
        } catch (Exception e) {

        }
        return false;
    }

}

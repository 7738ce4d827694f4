/*
 * Reads return the in-memory Company if there is one. Otherwise they parse the stored JSON and
 * keep the result in memory for later reads. Saves write JSON to preferences and then update
 * memory. getInstance shares one cache through a weak reference, so a new cache is built after the
 * old one has been garbage collected.
 */
package co.lorbemex.android;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

/**
 * Memory and SharedPreferences cache, using key "company" in file "co.lorbemex.android.data.company".
 */
public final class CompanyCache implements CompanyRepository {

    /**
     * Weak, so this reference alone does not keep the cache alive.
     */
    public static WeakReference<CompanyCache> instance;

    public Company company;

    @NonNull
    public SharedPreferences preferences;

    @NonNull
    public Serializer gson;

    public CompanyCache(@NonNull Context context, @NonNull Serializer gson) {
        preferences = context.getSharedPreferences("co.lorbemex.android.data.company", Context.MODE_PRIVATE);
        this.gson = gson;
    }

    @Override
    public void getCompany(@NonNull Callback<Company> callback) {
        if (company != null) {
            callback.onSuccess(company);
            return;
        }

        // If parsing yields null, company stays null and onError runs, so the next call reads
        // preferences again.
        String json = preferences.getString("company", null);
        company = gson.fromJson(json, Company.class);

        if (company != null) {
            callback.onSuccess(company);
        } else {
            callback.onError();
        }
    }

    @Override
    public void saveCompany(@NonNull Company company) {
        String json = gson.toJson(company, Company.class);
        // apply() commits in the background, while the in-memory value is replaced right away, so
        // reads in this process see the new company immediately.
        preferences.edit().putString("company", json).apply();
        this.company = company;
    }

    /**
     * While the earlier instance is alive, later calls return it and ignore their own context and
     * gson arguments.
     */
    public static CompanyCache getInstance(@NonNull Context context, @NonNull Serializer gson) {
        CompanyCache result = null;

        if (instance != null) {
            result = instance.get();
        }

        if (result == null) {
            result = new CompanyCache(context, gson);
            instance = new WeakReference<>(result);
        }

        return result;
    }
}

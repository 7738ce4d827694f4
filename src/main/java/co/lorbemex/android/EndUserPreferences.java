package co.lorbemex.android;

import co.lorbemex.android.clean.entity.enduser.EndUser;

/**
 * Where the end user and the chosen language are kept between sessions.
 */
public interface EndUserPreferences {
    void saveLanguage(String language);

    void saveEndUser(EndUser endUser);
}

/*
 * Callback-based read of a Company, and a save of one.
 */
package co.lorbemex.android;

import androidx.annotation.NonNull;

public interface CompanyRepository {

    void getCompany(@NonNull Callback<Company> callback);

    void saveCompany(@NonNull Company company);
}

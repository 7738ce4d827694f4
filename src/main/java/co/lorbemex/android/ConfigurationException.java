package co.lorbemex.android;

/**
 * Thrown by UjetConfig when a required setting (company key, subdomain, company name) is missing.
 */
public final class ConfigurationException extends RuntimeException {
    public ConfigurationException(String message) {
        super(message);
    }
}

package app.features;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.OptionalModuleApi;
import com.google.mlkit.common.sdkinternal.l;
import com.google.mlkit.vision.codescanner.internal.d;

/**
 * Supplies the feature list for the OptionalModuleApi contract through getOptionalFeatures(), using one shared INSTANCE.
 */
public final class FeatureProvider
  implements OptionalModuleApi
{
  public static final FeatureProvider INSTANCE = new FeatureProvider();

  @Override
  public final Feature[] getOptionalFeatures()
  {
    // Always returns a new one-element array, so callers never share it.
    Feature[] arrayOfFeature = new Feature[1];
    int unused = d.g_2;
    arrayOfFeature[0] = l.b;
    return arrayOfFeature;
  }

  private FeatureProvider() {}
}

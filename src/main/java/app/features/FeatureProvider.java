package app.features;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.e_2;
import com.google.mlkit.common.sdkinternal.l;
import com.google.mlkit.vision.codescanner.internal.d;

/**
 * Supplies the feature list for the e_2 contract through a(), using one shared INSTANCE.
 */
public final class FeatureProvider
  implements e_2
{
  public static final FeatureProvider INSTANCE = new FeatureProvider();

  @Override
  public final Feature[] a()
  {
    // Always returns a new one-element array, so callers never share it.
    Feature[] arrayOfFeature = new Feature[1];
    int unused = d.g_2;
    arrayOfFeature[0] = l.b;
    return arrayOfFeature;
  }

  private FeatureProvider() {}
}

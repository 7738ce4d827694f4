/*
 * Turns clustered map items into Google Maps marker icons. While clustering is enabled, groups of
 * more than one item become a white circle badge showing the item count. In display mode 2, single
 * items get bitmap pins built from cached drawables, sized by the screen's pixel height: price
 * pins for reservations and open venue events, an unavailable pin for other venue events, and
 * plain or pill-labelled venue pins. Other modes draw a text pin with the zone's signage code.
 * Every clustering pass re-renders, and updated markers get fresh icons by rerunning the
 * single-item path.
 */
package app.reminders;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Display;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.google.maps.android.ui.IconGenerator;
import com.mitavik.android.client.utils.MapItem;
import com.mitavik.parkcolumbus.R;

import io.mitavik.api.shared.models.VenueEventParkingQuote;
import io.mitavik.utils.cache.LRUImageCache;

import java.util.Set;

public class MapMarkerRenderer extends DefaultClusterRenderer<MapItem> {
    private final Activity activity;
    private boolean clusteringEnabled = true;
    /**
     * Holds the icon of the last display-mode-2 item. It starts as the cached reservation pin and
     * is never cleared between items, so an item matching none of the mode-2 cases reuses whatever
     * icon was built last.
     */
    private Drawable currentIcon;
    /**
     * Only the value 2 selects the bitmap pin path in onBeforeClusterItemRendered; any other value
     * uses the signage-code text pins.
     */
    private final int displayMode;
    /**
     * Read only to get the visible region when deciding whether a newly rendered marker fades in.
     */
    private final GoogleMap mapState;

    public MapMarkerRenderer(Activity activity, GoogleMap mapState, ClusterManager<MapItem> clusterManager, int displayMode) {
        super(activity, mapState, clusterManager);
        this.displayMode = displayMode;
        this.activity = activity;
        this.mapState = mapState;
        this.currentIcon = LRUImageCache.getInstance().getDrawable(activity, R.drawable.dynamic_pin_reservation);
    }

    /**
     * For a BitmapDrawable that has a bitmap, this returns that same bitmap, so callers copy it
     * before drawing on it. Any other drawable is rendered into a new ARGB_8888 bitmap of its
     * intrinsic size, or 1 by 1 when either side is zero or negative. Doing so also resets the
     * drawable's bounds to that size.
     */
    public static Bitmap toBitmap(Drawable drawable) {
        Bitmap bitmap;
        if ((drawable instanceof BitmapDrawable) && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Returns the full display height in pixels rather than the app window's height. This is the
     * value the pin builders match against their fixed heights.
     */
    public static int getScreenHeight(Activity activity) {
        Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getRealSize(point);
        return point.y;
    }

    /**
     * Builds the standard reservation pin carrying the label; the map item itself is not read.
     */
    private Drawable createPinIcon(MapItem mapItem, String label) {
        Activity activity = this.activity;
        return createLabeledPin(activity, getScreenHeight(activity), LRUImageCache.getInstance().getDrawable(this.activity, R.mipmap.ic_res_pin), label);
    }

    // Text size and offset depend on the screen height in pixels
    public static BitmapDrawable createLabeledPin(Activity activity, int screenHeight, Drawable drawable, String label) {
        // Draws the label in bold blue text, centered horizontally 3 px left of the middle. A
        // screen height of 1280 uses size 20 lifted 10 px. Heights 1920 and 2220 use 30, heights
        // 2560, 2880 and 2960 use 40, and any other height uses 30, each lifted 15 px. A null
        // label returns an unlabelled copy of the pin.
        Bitmap bitmap;
        Paint paint;
        Canvas canvas;
        if (screenHeight != 2960) {
            switch (screenHeight) {
                case 1280: {
                    paint = new Paint();
                    paint.setStyle(Paint.Style.FILL_AND_STROKE);
                    paint.setColor(activity.getResources().getColor(R.color.blue));
                    paint.setTextSize(20.0f);
                    paint.setTextAlign(Paint.Align.CENTER);
                    paint.setFakeBoldText(true);
                    // copy with isMutable true gives a new mutable bitmap, which a Canvas needs,
                    // because toBitmap may return the cached drawable's own bitmap.
                    bitmap = toBitmap(drawable).copy(Bitmap.Config.ARGB_8888, true);
                    canvas = new Canvas(bitmap);
                    int textX = (canvas.getWidth() / 2) - 3;
                    // Subtracting half of descent plus ascent (ascent is negative) centers the
                    // glyphs on the bitmap's middle, and the extra amount then lifts them. For a
                    // 100 px pin with ascent -19 and descent 5, this gives 50 + 7 - 10 = 47.
                    int textY = (int) ((((float) (canvas.getHeight() / 2)) - ((paint.descent() + paint.ascent()) / 2.0f)) - 10.0f);
                    if (label != null) {
                        canvas.drawText(label, (float) textX, (float) textY, paint);
                    }
                    break;
                }
                case 1920:
                case 2220: {
                    paint = new Paint();
                    paint.setStyle(Paint.Style.FILL_AND_STROKE);
                    paint.setColor(activity.getResources().getColor(R.color.blue));
                    paint.setTextSize(30.0f);
                    paint.setTextAlign(Paint.Align.CENTER);
                    paint.setFakeBoldText(true);
                    bitmap = toBitmap(drawable).copy(Bitmap.Config.ARGB_8888, true);
                    canvas = new Canvas(bitmap);
                    int textX = (canvas.getWidth() / 2) - 3;
                    int textY = (int) ((((float) (canvas.getHeight() / 2)) - ((paint.descent() + paint.ascent()) / 2.0f)) - 15.0f);
                    if (label != null) {
                        canvas.drawText(label, (float) textX, (float) textY, paint);
                    }
                    break;
                }
                case 2560:
                case 2880: {
                    paint = new Paint();
                    paint.setStyle(Paint.Style.FILL_AND_STROKE);
                    paint.setColor(activity.getResources().getColor(R.color.blue));
                    paint.setTextSize(40.0f);
                    paint.setTextAlign(Paint.Align.CENTER);
                    paint.setFakeBoldText(true);
                    bitmap = toBitmap(drawable).copy(Bitmap.Config.ARGB_8888, true);
                    canvas = new Canvas(bitmap);
                    int textX = (canvas.getWidth() / 2) - 3;
                    int textY = (int) ((((float) (canvas.getHeight() / 2)) - ((paint.descent() + paint.ascent()) / 2.0f)) - 15.0f);
                    if (label != null) {
                        canvas.drawText(label, (float) textX, (float) textY, paint);
                    }
                    break;
                }
                default: {
                    paint = new Paint();
                    paint.setStyle(Paint.Style.FILL_AND_STROKE);
                    paint.setColor(activity.getResources().getColor(R.color.blue));
                    paint.setTextSize(30.0f);
                    paint.setTextAlign(Paint.Align.CENTER);
                    paint.setFakeBoldText(true);
                    bitmap = toBitmap(drawable).copy(Bitmap.Config.ARGB_8888, true);
                    canvas = new Canvas(bitmap);
                    int textX = (canvas.getWidth() / 2) - 3;
                    int textY = (int) ((((float) (canvas.getHeight() / 2)) - ((paint.descent() + paint.ascent()) / 2.0f)) - 15.0f);
                    if (label != null) {
                        canvas.drawText(label, (float) textX, (float) textY, paint);
                    }
                    break;
                }
            }
        } else {
            paint = new Paint();
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setColor(activity.getResources().getColor(R.color.blue));
            paint.setTextSize(40.0f);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setFakeBoldText(true);
            bitmap = toBitmap(drawable).copy(Bitmap.Config.ARGB_8888, true);
            canvas = new Canvas(bitmap);
            int textX = (canvas.getWidth() / 2) - 3;
            int textY = (int) ((((float) (canvas.getHeight() / 2)) - ((paint.descent() + paint.ascent()) / 2.0f)) - 15.0f);
            if (label != null) {
                canvas.drawText(label, (float) textX, (float) textY, paint);
            }
        }
        return new BitmapDrawable(activity.getResources(), bitmap);
    }

    /**
     * Draws a blue rounded rectangle at the top-left of a mutable copy of the pin, then writes the
     * label in bold white text with 0.15 em letter spacing. Height 1280 uses a 235 by 35
     * rectangle, text size 18 and baseline 25. Heights 2560, 2880 and 2960 use 400 by 55, size 36
     * and baseline 40. Any other height uses 300 by 50, size 26 and baseline 35. Corners are
     * always 25.
     */
    public static BitmapDrawable createPillPin(Context context, int screenHeight, Drawable drawable, String label) {
        Bitmap bitmap;
        Paint paint;
        float cornerRadius;
        float rectHeight;
        Paint textPaint;
        Canvas canvas;
        int width;
        float rectWidth;
        float textY;
        if (screenHeight == 1280) {
            paint = new Paint();
            paint.setColor(context.getResources().getColor(R.color.blue));
            textPaint = new Paint();
            textPaint.setColor(context.getResources().getColor(R.color.white));
            textPaint.setTextSize(18.0f);
            textPaint.setLetterSpacing(0.15f);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setFakeBoldText(true);
            bitmap = toBitmap(drawable).copy(Bitmap.Config.ARGB_8888, true);
            canvas = new Canvas(bitmap);
            // The text is centered on the bitmap's horizontal middle while the rectangle always
            // starts at x 0, so the pin drawable's width decides how the two line up.
            width = canvas.getWidth() / 2;
            rectWidth = 235.0f;
            rectHeight = 35.0f;
            cornerRadius = 25.0f;
            textY = 25.0f;
        } else if (screenHeight != 2560 && screenHeight != 2880 && screenHeight != 2960) {
            paint = new Paint();
            paint.setColor(context.getResources().getColor(R.color.blue));
            textPaint = new Paint();
            textPaint.setColor(context.getResources().getColor(R.color.white));
            textPaint.setTextSize(26.0f);
            textPaint.setLetterSpacing(0.15f);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setFakeBoldText(true);
            bitmap = toBitmap(drawable).copy(Bitmap.Config.ARGB_8888, true);
            canvas = new Canvas(bitmap);
            width = canvas.getWidth() / 2;
            rectWidth = 300.0f;
            rectHeight = 50.0f;
            cornerRadius = 25.0f;
            textY = 35.0f;
        } else {
            paint = new Paint();
            paint.setColor(context.getResources().getColor(R.color.blue));
            textPaint = new Paint();
            textPaint.setColor(context.getResources().getColor(R.color.white));
            textPaint.setTextSize(36.0f);
            textPaint.setLetterSpacing(0.15f);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setFakeBoldText(true);
            bitmap = toBitmap(drawable).copy(Bitmap.Config.ARGB_8888, true);
            canvas = new Canvas(bitmap);
            width = canvas.getWidth() / 2;
            rectWidth = 400.0f;
            rectHeight = 55.0f;
            cornerRadius = 25.0f;
            textY = 40.0f;
        }
        // Drawn onto the copied pin image, so the rectangle covers that strip of it.
        canvas.drawRoundRect(new RectF(0.0f, 0.0f, rectWidth, rectHeight), cornerRadius, cornerRadius, paint);
        if (label != null) {
            canvas.drawText(label, (float) width, textY, textPaint);
        }
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /**
     * Returns a larger bitmap with the input drawn horizontally centered below, and a white circle
     * with an outline holding the label near the top right. round is the rounded radius plus the
     * rounded stroke; the canvas grows by round/2 in width and round in height. With radius 20,
     * stroke 3 and a 40 by 40 input, round is 23, the canvas is 51 by 63, and the circle's center
     * is at x 28, y 23 plus the radius padding.
     */
    private Bitmap createGroupBadge(Bitmap bitmap, String label) {
        Paint textPaint = new Paint();
        Paint fillPaint = new Paint();
        Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        float fontSize = this.activity.getResources().getDimension(R.dimen.zoomGroupFontSize);
        float radius = this.activity.getResources().getDimension(R.dimen.zoomGroupIndicatorRadius);
        float strokeThickness = this.activity.getResources().getDimension(R.dimen.zoomGroupIndicatorStrokeThickness);
        float radiusPadding = this.activity.getResources().getDimension(R.dimen.zoomGroupIndicatorRadiusPadding);
        textPaint.setTextSize(fontSize);
        textPaint.setAntiAlias(true);
        textPaint.setColor(ContextCompat.getColor(this.activity, R.color.colorOnSurface));
        textPaint.setTextAlign(Paint.Align.CENTER);
        Rect rect = new Rect();
        // The label's measured pixel bounds supply the text height used for vertical centering
        // further down.
        textPaint.getTextBounds(label, 0, label.length(), rect);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        fillPaint.setColor(this.activity.getResources().getColor(R.color.white));
        fillPaint.setAntiAlias(true);
        strokePaint.setColor(ContextCompat.getColor(this.activity, R.color.colorOnSurface));
        strokePaint.setStrokeWidth(strokeThickness);
        strokePaint.setAntiAlias(true);
        int round = Math.round(radius) + Math.round(strokeThickness);
        Bitmap createBitmap = Bitmap.createBitmap(bitmap.getWidth() + (round / 2), bitmap.getHeight() + round, bitmap.getConfig());
        Canvas canvas = new Canvas(createBitmap);
        float width = (float) (canvas.getWidth() - round);
        float top = (float) round;
        float centerY = top + radiusPadding;
        canvas.drawBitmap(bitmap, (float) ((canvas.getWidth() / 2) - (bitmap.getWidth() / 2)), top, null);
        // The fill is drawn before the stroke, so the outline lies on top of the white disc.
        canvas.drawCircle(width, centerY, radius, fillPaint);
        canvas.drawCircle(width, centerY, radius, strokePaint);
        // Placing the baseline at the center plus half the text height centers the digits
        // vertically on the circle.
        canvas.drawText(label, width, ((float) (rect.height() / 2)) + centerY, textPaint);
        return createBitmap;
    }

    @Override
    protected void onBeforeClusterRendered(Cluster<MapItem> cluster, MarkerOptions markerOptions) {
        // Only circle_white's intrinsic size is used. The base is an empty transparent bitmap of
        // that size, so the marker shows just the badge circle with the cluster's item count.
        Drawable drawable = ContextCompat.getDrawable(this.activity, R.drawable.circle_white);
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(createGroupBadge(Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888), String.valueOf(cluster.getSize()))));
    }

    @Override
    protected boolean shouldRenderAsCluster(Cluster<MapItem> cluster) {
        // Single items never cluster, and with clustering disabled every group renders as separate
        // items.
        if (this.clusteringEnabled && cluster.getSize() > 1) {
            return true;
        }
        return false;
    }

    @Override
    protected void onBeforeClusterItemRendered(MapItem mapItem, MarkerOptions markerOptions) {
        if (this.displayMode == 2) {
            // These three checks are not exclusive: each later match overwrites currentIcon, so a
            // venue wins over a venue event, which wins over a reservation.
            if (mapItem.isReservation()) {
                StringBuilder sb = new StringBuilder();
                sb.append("$");
                // The total cost string is parsed and rounded up to whole dollars, so "12.10"
                // becomes "$13". A non-numeric cost throws NumberFormatException.
                sb.append((int) Math.ceil(Double.valueOf(Double.parseDouble(mapItem.getReservationZone().getZoneInfo().getLotQuote().getTotalCost())).doubleValue()));
                this.currentIcon = createPinIcon(mapItem, sb.toString());
            }
            if (mapItem.isVenueEvent()) {
                StringBuilder priceBuilder = new StringBuilder();
                priceBuilder.append("$");
                priceBuilder.append((int) Math.ceil(Double.valueOf(Double.parseDouble(mapItem.getVenueEventLot().getProducts().get(0).getQuote().getTotalCost())).doubleValue()));
                String price = priceBuilder.toString();
                VenueEventParkingQuote quote = mapItem.getVenueEventLot().getProducts().get(0).getQuote();
                boolean equals = quote.getProductStatus().equals("opened");
                boolean available = quote.getAvailable();
                boolean hasInventory = quote.getHasInventory();
                // The price pin needs status exactly "opened", availability and inventory.
                // Otherwise the unavailable pin is drawn with no label and the computed price goes
                // unused.
                if (equals && available && hasInventory) {
                    this.currentIcon = createPinIcon(mapItem, price);
                } else {
                    Activity activity = this.activity;
                    this.currentIcon = createLabeledPin(activity, getScreenHeight(activity), this.activity.getResources().getDrawable(R.mipmap.ic_unavailable_pin_copy), null);
                }
            }
            if (mapItem.getVenue() != null) {
                // Selected venues and venues with an empty label both get the plain venue pin.
                // Only an unselected venue with label text gets the pill, labelled with at most
                // what NetworkUtils.INSTANCE.truncate keeps for the limit 15.
                if (mapItem.isSelected()) {
                    Activity activity = this.activity;
                    this.currentIcon = createLabeledPin(activity, getScreenHeight(activity), LRUImageCache.getInstance().getDrawable(this.activity, R.mipmap.ic_venue_pin), null);
                } else if (mapItem.getVenueLabel().isEmpty()) {
                    Activity activity = this.activity;
                    this.currentIcon = createLabeledPin(activity, getScreenHeight(activity), LRUImageCache.getInstance().getDrawable(this.activity, R.mipmap.ic_venue_pin), null);
                } else {
                    Activity activity = this.activity;
                    this.currentIcon = createPillPin(activity, getScreenHeight(activity), LRUImageCache.getInstance().getDrawable(this.activity, R.drawable.venue_pin_with_pill), NetworkUtils.INSTANCE.truncate(mapItem.getVenueLabel(), 15));
                }
            }
            Drawable drawable = this.currentIcon;
            if (drawable != null) {
                // The pin builders return BitmapDrawable, so the stored icon's bitmap goes
                // straight into the marker descriptor.
                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(((BitmapDrawable) drawable).getBitmap()));
                return;
            }
            return;
        }
        // Other display modes draw the signage code as marker text on the on-demand pin
        // background, with 5 px of bottom padding.
        IconGenerator iconGenerator = new IconGenerator(this.activity);
        iconGenerator.setColor(ContextCompat.getColor(this.activity, R.color.colorOnSurface));
        iconGenerator.setTextAppearance(R.style.MarkerTextAppearance);
        iconGenerator.setBackground(this.activity.getDrawable(R.drawable.ondemand_pin));
        iconGenerator.setContentPadding(0, 0, 0, 5);
        // Every item starts at z-index 0. A selected zone or selected on-demand zone is raised to
        // 1 and uses the active text style, so it draws above the rest.
        markerOptions.zIndex(0.0f);
        if (mapItem.getZone() != null) {
            if (mapItem.isSelected()) {
                iconGenerator.setBackground(this.activity.getDrawable(R.drawable.ondemand_pin));
                iconGenerator.setTextAppearance(R.style.MarkerActiveTextAppearance);
                markerOptions.zIndex(1.0f);
            }
        } else if (mapItem.getOnDemandZone() != null && mapItem.isSelected()) {
            iconGenerator.setBackground(this.activity.getDrawable(R.drawable.ondemand_pin));
            iconGenerator.setTextAppearance(R.style.MarkerActiveTextAppearance);
            markerOptions.zIndex(1.0f);
        }
        // Only items with a zone or a map zone get an icon, position and anchor here; any other
        // item leaves markerOptions with just its z-index.
        if (mapItem.getZone() != null) {
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(iconGenerator.makeIcon(mapItem.getZone().getSignageCode()))).position(mapItem.getPosition()).anchor(iconGenerator.getAnchorU(), iconGenerator.getAnchorV());
        } else if (mapItem.getMapZone() != null) {
            // A map zone is placed at the first coordinate of its GeoJSON and labelled with the
            // signage code from its pin data. The anchor comes from the generator so the placed
            // point matches its background.
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(iconGenerator.makeIcon(mapItem.getMapZone().getPinJson().getSignageCode()))).position(new LatLng(Double.valueOf(mapItem.getMapZone().getGeoJson().getCoordinates().get(0).getLatitude()), Double.valueOf(mapItem.getMapZone().getGeoJson().getCoordinates().get(0).getLongitude()))).anchor(iconGenerator.getAnchorU(), iconGenerator.getAnchorV());
        }
    }

    /**
     * Every cluster pass is drawn, even when its items equal the last ones: an item's icon may have
     * changed, such as a venue's label at zoom 13, which item equality leaves out.
     */
    @Override
    protected boolean shouldRender(Set<? extends Cluster<MapItem>> oldClusters, Set<? extends Cluster<MapItem>> clusters) {
        return true;
    }

    /** A marker kept for an equal item gets that item's icon anew. */
    @Override
    protected void onClusterItemUpdated(MapItem mapItem, Marker marker) {
        super.onClusterItemUpdated(mapItem, marker);
        MarkerOptions markerOptions = new MarkerOptions();
        // The single-item path writes into a throwaway MarkerOptions, and only its icon is copied
        // onto the live marker. In display mode 2 this call also replaces currentIcon.
        onBeforeClusterItemRendered(mapItem, markerOptions);
        marker.setIcon(markerOptions.getIcon());
    }

    @Override
    protected void onClusterItemRendered(MapItem mapItem, Marker marker) {
        super.onClusterItemRendered(mapItem, marker);
        // Fade in markers that appear outside the visible region
        if (!this.mapState.getProjection().getVisibleRegion().latLngBounds.contains(marker.getPosition())) {
            // ObjectAnimator drives the marker's alpha property from 0 to 1 over 500 ms.
            ObjectAnimator.ofFloat(marker, "alpha", new float[]{0.0f, 1.0f}).setDuration(500L).start();
        }
    }

    /**
     * Only read by shouldRenderAsCluster when deciding whether to cluster.
     */
    public void setClusteringEnabled(boolean enabled) {
        // Nothing here redraws when the flag changes; it takes effect at the next clustering
        // decision.
        this.clusteringEnabled = enabled;
    }
}

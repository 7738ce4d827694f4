/*
 * Static helpers that show the SDK's request dialogs and swap screens in the activity's fragment
 * container. Request dialogs are picked by SmartActionType and added by tag. isRequestDialog
 * recognises the same seven dialog classes, so hasOpenRequestDialog can find them. Screen helpers
 * replace the container content and record back-stack entries. Every commit allows state loss, so
 * calls made after the activity saved its state do not throw, but the change may be dropped if
 * that state is restored.
 */
package co.lorbemex.android;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import co.lorbemex.android.app.request.photo.selected.PhotoSelectedDialogFragment;
import co.lorbemex.android.app.request.photo.source.PhotoSourceDialogFragment;
import co.lorbemex.android.app.request.screenshot.confirm.ScreenshotConfirmDialogFragment;
import co.lorbemex.android.app.request.screenshot.preview.ScreenshotPreviewDialogFragment;
import co.lorbemex.android.app.request.text.TextRequestDialogFragment;
import co.lorbemex.android.app.request.video.preview.VideoPreviewDialogFragment;
import co.lorbemex.android.app.request.video.source.VideoSourceDialogFragment;

import java.util.List;

public final class FragmentNavigator {

    public static boolean hasOpenRequestDialog(@NonNull Fragment fragment) {
        if (fragment.isAdded() && fragment.getFragmentManager() != null) {
            FragmentManager fm = fragment.getFragmentManager();
            // Pending transactions run first so a dialog committed just before this call is
            // already in the list; this must happen on the main thread and outside another
            // transaction.
            fm.executePendingTransactions();
            List<Fragment> fragments = fm.getFragments();
            boolean found = false;
            if (fragments.size() != 0) {
                for (Fragment f : fragments) {
                    if (isRequestDialog(f)) {
                        found = true;
                        break;
                    }
                }
            }
            return found;
        }
        return false;
    }

    /**
     * Always passes ChannelNone, so a TEXT dialog opened this way gets false for its flag.
     */
    public static void showDialog(@NonNull Fragment fragment, @NonNull SmartActionType type) {
        FragmentManager fm = fragment.getFragmentManager();
        if (fragment.isAdded() && fm != null) {
            showDialogFragment(fm, type, ChannelKind.ChannelNone);
        }
    }

    public static void showDialogFragment(
            @NonNull FragmentManager fm,
            @NonNull SmartActionType type,
            @NonNull ChannelKind kind) {
        // An unmatched type leaves this null, and nothing is added.
        Fragment dialogFragment = null;
        String tag = null;
        if (type == SmartActionType.PHOTO) {
            dialogFragment = new PhotoSourceDialogFragment();
            tag = "PhotoSourceDialogFragment";
        } else if (type == SmartActionType.PHOTO_PREVIEW) {
            dialogFragment = new PhotoSelectedDialogFragment();
            tag = "PhotoSelectedDialogFragment";
        } else if (type == SmartActionType.SCREENSHOT_PREVIEW) {
            dialogFragment = new ScreenshotPreviewDialogFragment();
            tag = "ScreenshotPreviewDialogFragment";
        } else if (type == SmartActionType.SCREENSHOT) {
            dialogFragment = new ScreenshotConfirmDialogFragment();
            tag = "ScreenshotConfirmDialogFragment";
        } else if (type == SmartActionType.TEXT) {
            // The boolean argument is true only for ChannelChat; every other kind, ChannelNone
            // included, gives false.
            boolean visible = kind.equals(ChannelKind.ChannelChat);
            dialogFragment = new TextRequestDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("TextRequestDialogFragmentKey", visible);
            dialogFragment.setArguments(bundle);
            tag = "TextRequestDialogFragment";
        } else if (type == SmartActionType.VIDEO) {
            dialogFragment = new VideoSourceDialogFragment();
            tag = "VideoSourceDialogFragment";
        } else if (type == SmartActionType.VIDEO_PREVIEW) {
            dialogFragment = new VideoPreviewDialogFragment();
            tag = "VideoPreviewDialogFragment";
        }
        if (dialogFragment != null) {
            // Added with no container, as dialog fragments are; each tag equals the dialog's class
            // name.
            fm.beginTransaction().add(dialogFragment, tag).commitAllowingStateLoss();
        }
    }

    /**
     * Must list the same classes showDialogFragment creates, or hasOpenRequestDialog misses that
     * dialog.
     */
    public static boolean isRequestDialog(Fragment fragment) {
        return fragment instanceof PhotoSourceDialogFragment
                || fragment instanceof PhotoSelectedDialogFragment
                || fragment instanceof ScreenshotConfirmDialogFragment
                || fragment instanceof ScreenshotPreviewDialogFragment
                || fragment instanceof VideoSourceDialogFragment
                || fragment instanceof VideoPreviewDialogFragment
                || fragment instanceof TextRequestDialogFragment;
    }

    /**
     * Matches by package prefix, so any fragment class under co.lorbemex.android, including
     * subpackages, counts as an SDK fragment.
     */
    public static boolean hasNoSdkFragments(@NonNull AppCompatActivity activity) {
        // There is no early exit: the loop checks every fragment, and an absent manager counts as
        // having none.
        boolean noFragments = true;
        FragmentManager fm = activity.getSupportFragmentManager();
        if (fm != null) {
            for (Fragment fragment : fm.getFragments()) {
                if (fragment.getClass().getName().startsWith("co.lorbemex.android.")) {
                    noFragments = false;
                }
            }
        }
        return noFragments;
    }

    /**
     * Removes every fragment whose class is in the SDK package, dialogs included, then shows the
     * given fragment in the container on an unnamed back-stack entry.
     */
    public static void replaceActivityFragment(
            @NonNull AppCompatActivity activity,
            Fragment fragment,
            String tag) {
        FragmentManager fm = activity.getSupportFragmentManager();
        // only proceed when no fragment with this tag is present yet
        if (fm != null && fm.findFragmentByTag(tag) == null) {
            FragmentTransaction transaction = fm.beginTransaction();
            for (Fragment f : fm.getFragments()) {
                if (f.getClass().getName().startsWith("co.lorbemex.android.")) {
                    transaction.remove(f);
                }
            }
            // Committing on a destroyed manager throws, so both transactions are skipped and the
            // queued removals never run.
            if (!fm.isDestroyed()) {
                // commit the removal
                transaction.commitAllowingStateLoss();
                // then start a new transaction
                fm.beginTransaction()
                        .replace(R.id.fragment_container, fragment, tag)
                        .addToBackStack(null)
                        .commitAllowingStateLoss();
            }
        }
    }

    /**
     * Dismisses the current dialog, then adds the replacement through the same manager in a
     * separate transaction; nothing happens if the current dialog is not added.
     */
    public static void replaceDialog(
            @NonNull BaseDialogFragment dialog,
            @NonNull BaseDialogFragment replace,
            @Nullable String tag) {
        FragmentManager fm = dialog.getFragmentManager();
        if (dialog.isAdded() && fm != null) {
            dialog.dismissAllowingStateLoss();
            fm.beginTransaction().add(replace, tag).commitAllowingStateLoss();
        }
    }

    public static void replaceFragment(
            @NonNull BaseFragment fragment,
            @NonNull BaseFragment replace,
            @Nullable String tag) {
        FragmentManager fm = fragment.getFragmentManager();
        if (fragment.isAdded() && fm != null) {
            // popBackStack is asynchronous but is queued ahead of the transaction below, so the
            // top entry is undone first; with entries [A, B] the result is [A, C] rather than [A,
            // B, C].
            fm.popBackStack();
            // Naming the new entry after the outgoing fragment's tag lets a later pop find it by
            // that name.
            fm.beginTransaction()
                    .replace(R.id.fragment_container, replace, tag)
                    .addToBackStack(fragment.getTag())
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Works like replaceFragment without the pop, so the current fragment stays one back press
     * away.
     */
    public static void addFragment(
            @NonNull BaseFragment fragment,
            @NonNull BaseFragment add,
            @Nullable String tag) {
        FragmentManager fm = fragment.getFragmentManager();
        if (fragment.isAdded() && fm != null) {
            fm.beginTransaction()
                    .replace(R.id.fragment_container, add, tag)
                    .addToBackStack(fragment.getTag())
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .commitAllowingStateLoss();
        }
    }

    public static void replaceRootFragment(
            @NonNull BaseFragment rootFragment,
            @NonNull BaseFragment replace,
            @Nullable String tag) {
        FragmentManager fm = rootFragment.getFragmentManager();
        if (rootFragment.isAdded() && fm != null) {
            // Popping the first entry inclusively clears the whole back stack synchronously, so
            // with entries [A, B, C] all three are undone before the new root goes in; an empty
            // stack skips this.
            if (fm.getBackStackEntryCount() > 0) {
                FragmentManager.BackStackEntry entry = fm.getBackStackEntryAt(0);
                int id = entry.getId();
                fm.popBackStackImmediate(id, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
            fm.beginTransaction()
                    .replace(R.id.fragment_container, replace, tag)
                    .addToBackStack(null)
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .commitAllowingStateLoss();
        }
    }
}

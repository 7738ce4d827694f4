/*
 * Fragment that shows one message with an exit option. newInstance puts the message and a null
 * title into the arguments. onCreateView styles the view from the store, sets the action bar
 * title, and renders the message through the link template formatter, through link detection or as
 * plain text. The options menu holds only an exit item, which finishes the host activity.
 */
package co.lorbemex.android;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;

public class MessageFragment extends BaseFragment {

  public static MessageFragment newInstance(String message) {
    MessageFragment fragment = new MessageFragment();
    Bundle args = new Bundle();
    // Because the title is stored as null, a fragment made here always takes the setActionBarTitle
    // branch.
    args.putString("title", null);
    args.putString("message", message);
    fragment.setArguments(args);
    return fragment;
  }

  @Nullable
  @Override
  public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                           Bundle savedInstanceState) {
    final View root = inflater.inflate(R.layout.ujet_fragment_message, container, false);
    final TextView messageText = root.findViewById(R.id.message);

    ThemeStyler.applyFragmentBackground(getStore(), root);
    messageText.setTextColor(getStore().getTextPrimaryColor());

    String title = getArguments() != null ? getArguments().getString("title", null) : null;
    if (title == null) {
      setActionBarTitle();
    } else {
      BaseActivity activity = (BaseActivity) getActivity();
      // getActivity returns null once the fragment is detached, and the action bar may also be
      // absent, hence both checks.
      if (activity != null) {
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
          actionBar.setTitle(title);
        }
      }
    }

    // The default text is used only when there are no arguments. When arguments exist but lack the
    // message key, getString gives null and no text is set.
    String message = getString(R.string.ujet_menu_disabled);
    if (getArguments() != null) {
      message = getArguments().getString("message");
    }

    if (!TextUtils.isEmpty(message)) {
      // Template links are checked first and made clickable through LinkMovementMethod; other text
      // containing a link goes through TextLinkifier.
      if (LinkTextUtils.formatter.hasLinkTemplate(message)) {
        messageText.setText(LinkTextUtils.formatter.format(message, getActivity(),
            "manual_redirection"));
        messageText.setClickable(true);
        messageText.setMovementMethod(LinkMovementMethod.getInstance());
      } else if (LinkDetector.containsLink(message)) {
        TextLinkifier.linkify(
            messageText, message, "manual_redirection");
      } else {
        messageText.setText(message);
      }
    }

    setHasOptionsMenu(true);

    return root;
  }

  @Override
  public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    // Clearing first removes any items added earlier, leaving only the exit item.
    menu.clear();
    inflater.inflate(R.menu.ujet_menu_exit, menu);
  }

  @Override
  public final boolean onOptionsItemSelected(MenuItem menuItem) {
    if (menuItem.getItemId() == R.id.ujet_menu_item_exit) {
      if (getActivity() != null) {
        getActivity().finish();
      }
      return true;
    }
    return super.onOptionsItemSelected(menuItem);
  }
}

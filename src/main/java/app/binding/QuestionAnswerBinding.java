/*
 * Holds typed references to the question and answer text views of an item layout whose root is a
 * LinearLayout. Only bind is offered, so the caller inflates the view and passes its root in. bind
 * requires four TextViews, two content and two label, and keeps only the two content ones.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitavik.parkcolumbus.R;

public final class QuestionAnswerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView answerContent;

  @NonNull
  public final TextView questionContent;

  /**
   * answerLabel and questionLabel must be found for bind to succeed, but only the content views
   * are kept as fields.
   */
  private QuestionAnswerBinding(@NonNull LinearLayout rootView,
      @NonNull TextView answerContent, @NonNull TextView answerLabel,
      @NonNull TextView questionContent, @NonNull TextView questionLabel) {
    this.rootView = rootView;
    this.answerContent = answerContent;
    this.questionContent = questionContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuestionAnswerBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.item_answer_content;
      TextView answerContent = ViewBindings.findChildViewById(rootView, id);
      if (answerContent == null) {
        break missingId;
      }

      id = R.id.item_answer_label;
      TextView answerLabel = ViewBindings.findChildViewById(rootView, id);
      if (answerLabel == null) {
        break missingId;
      }

      id = R.id.item_question_content;
      TextView questionContent = ViewBindings.findChildViewById(rootView, id);
      if (questionContent == null) {
        break missingId;
      }

      id = R.id.item_question_label;
      TextView questionLabel = ViewBindings.findChildViewById(rootView, id);
      if (questionLabel == null) {
        break missingId;
      }

      // The cast means the bound root must be a LinearLayout; any other type throws
      // ClassCastException after the four lookups pass.
      return new QuestionAnswerBinding((LinearLayout) rootView, answerContent, answerLabel,
          questionContent, questionLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

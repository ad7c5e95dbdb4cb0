/*
 * Dialog fragment for writing or editing a one-organization rating and text review, keyed by the
 * oid argument. The review object is supplied from outside through setReview, and the form cannot
 * be submitted before that. showEditedReview fills the form from one of three sources, in this
 * order: values saved in instance state, the server review when it has an id, or a draft kept in
 * SharedPreferences. onDestroy stores that draft while the review still has no id. Submitting
 * turns the bar rating into an int score, sends the review through the ReviewController and
 * dismisses the dialog.
 */
package ru.yandex.yandexmapt.search.cards;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RatingBar;

import java.util.HashMap;

import ru.yandex.yandexmapt.MapApplication;
import ru.yandex.yandexmapt.R;
import ru.yandex.yandexmapt.search.protocol.ReviewController;

import unnamed.OrganizationReview;
import unnamed.ReviewResult;

public class OrganizationRatingDialog extends DialogFragment implements View.OnClickListener, RatingBar.OnRatingBarChangeListener {

  public static final String ARG_OID = "oid";
  public static final String PREFS_NAME = "ru.yandex.yandexmapt.cards.reviews";
  /**
   * Keys are a prefix plus the oid, both in the instance-state bundle and in SharedPreferences, so
   * each organization keeps its own draft.
   */
  public static final String REVIEW_KEY_PREFIX = "review_oid_";
  public static final String RATING_KEY_PREFIX = "rating_oid_";

  EditText commentEdit;
  private View anchorView = null;
  private String oid;
  private OrganizationReview review = null;
  /**
   * One-shot values restored from instance state; showEditedReview uses them once and then clears
   * them.
   */
  private String savedComment = null;
  private float savedRating = 0.0F;
  private RatingBar ratingBar;
  private View submitButton;
  private View formView, loadingView;
  private ReviewController reviewController;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The oid must be in the arguments; getArguments is used without a null check.
    setOid(getArguments().getString(ARG_OID));
    if (savedInstanceState != null) {
      savedComment = savedInstanceState.getString(REVIEW_KEY_PREFIX + oid);
      savedRating = savedInstanceState.getFloat(RATING_KEY_PREFIX + oid, 0.0F);
    }
  }


  @Override
  public void onDestroy() {
    super.onDestroy();
    // Если пользователь ввел отзыв и не отправил совсем - то сохраним его,
    // чтобы вновь показать как только он захочет сказать про эту организацию.
    if (review != null && review.isIdMissing()) {
      String text = commentEdit.getText().toString();
      float rating = ratingBar.getRating();
      SharedPreferences settings = getActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
      SharedPreferences.Editor edit = settings.edit();
      edit.putString(REVIEW_KEY_PREFIX + oid, text);
      edit.putFloat(RATING_KEY_PREFIX + oid, rating);
      edit.commit();
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    String text = commentEdit.getText().toString();
    float rating = ratingBar.getRating();
    outState.putString(REVIEW_KEY_PREFIX + oid, text);
    outState.putFloat(RATING_KEY_PREFIX + oid, rating);
    // Also kept in fields, so a later showEditedReview in the same instance uses what was typed.
    savedComment = text;
    savedRating = rating;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    Dialog dialog = new Dialog(getActivity(), R.style.Dialog_OrganizationRating);
    dialog.setCanceledOnTouchOutside(false);
    dialog.setTitle(R.string.write_review);
    return dialog;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.organization_rating_dialog, container, false);
    ratingBar = (RatingBar) rootView.findViewById(R.id.comment_rating);
    submitButton = rootView.findViewById(R.id.comment_submit);
    submitButton.setOnClickListener(this);
    formView = rootView.findViewById(R.id.rating_form);
    loadingView = rootView.findViewById(R.id.loading);
    ratingBar.setOnRatingBarChangeListener(this);
    // Stays disabled until there is a review and a nonzero rating; see updateSubmitEnabled.
    submitButton.setEnabled(false);
    commentEdit = (EditText) rootView.findViewById(R.id.review_text);
    return rootView;
  }

  @Override
  public void onStart() {
    super.onStart();
    // With a review, the form is filled; without one, an empty form is shown, and setReview can
    // fill it later.
    if (review != null) {
      showEditedReview();
    } else {
      showNewReviewForm();
    }
  }

  private void showNewReviewForm() {
    Dialog dialog = getDialog();
    if (dialog != null) {
      getDialog().setTitle(R.string.write_review);
      formView.setVisibility(View.VISIBLE);
      loadingView.setVisibility(View.GONE);
    }
  }

  private void showEditedReview() {
    Dialog dialog = getDialog();
    if (dialog != null) {
      SharedPreferences settings = getActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
      // Taken and cleared at once, so saved state is applied only once.
      float rating = savedRating;
      String text = savedComment;
      savedRating = 0.0F;
      savedComment = null;
      // Only when no text was saved does the form fall back to the server review or the stored
      // draft.
      if (text == null) {
        if (!review.isIdMissing()) { // уже отправлен
          // на всякий случай - удалим если отзыв существует на сервере
          SharedPreferences.Editor edit = settings.edit();
          edit.remove(REVIEW_KEY_PREFIX + oid);
          edit.remove(RATING_KEY_PREFIX + oid);
          edit.commit();
          getDialog().setTitle(R.string.edit_review);
          text = review.getResponse();
          if (review.getScore() != null) {
            // Converts the stored score back by dividing by 5, so a score of 4 gives a rating of
            // 0.8; onClick multiplies by 5.
            rating = review.getScore().intValue() / 5.0F;
          }
        } else { // еще не отправлен, но уже редактировался (необходимо восстановить введенный отзыв)
          getDialog().setTitle(R.string.write_review);
          // With no draft, the form gets empty text and a rating of 0.
          text = settings.getString(REVIEW_KEY_PREFIX + oid, "");
          rating = settings.getFloat(RATING_KEY_PREFIX + oid, 0.0F);
        }
      }
      ratingBar.setRating(rating);
      // Called after the rating is set, so a restored rating of 0 keeps the submit button
      // disabled.
      updateSubmitEnabled();
      commentEdit.setText(text);
      formView.setVisibility(View.VISIBLE);
      loadingView.setVisibility(View.GONE);
      // Posted to run after the current UI work, once the form is visible, before focus moves and
      // the keyboard is shown.
      submitButton.post(new Runnable() {
        @Override
        public void run() {
          commentEdit.requestFocus();
          commentEdit.setSelection(commentEdit.getText().length());
          InputMethodManager imm = (InputMethodManager) getDialog().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
          imm.showSoftInput(commentEdit, InputMethodManager.SHOW_IMPLICIT);
        }
      });
    }
  }

  @Override
  public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
    updateSubmitEnabled();
  }

  private void updateSubmitEnabled() {
    // The review to send comes with setReview; until then the form can't be submitted.
    submitButton.setEnabled(review != null && ratingBar.getRating() > 0);
  }

  @Override
  public void onClick(View v) {
    if (v == submitButton) {
      // Multiplying by 5 and casting truncates: 0.8 gives 4, and 0.9 also gives 4.
      final int score = (int) (5 * ratingBar.getRating());
      // Enabled only once setReview has given a review (updateSubmitEnabled).
      OrganizationReview review = this.review;
      review.setResponse(commentEdit.getText().toString());
      review.setScore(score);

      // The event carries the score and the full comment text.
      MapApplication.sendEvent("add-review.submit", new HashMap<String, String>() {
        {
          put("rate", String.valueOf(score));
          put("comment", commentEdit.getText().toString());
        }
      });

      // setReviewController must have been called before the user can submit.
      reviewController.sendReview(review, ReviewResult.review(review));
      if (anchorView != null && anchorView.getId() == R.id.organization_leave_opinion) {
      }
      dismiss();
    }
  }

  public String getOid() {
    return oid;
  }

  public void setOid(String oid) {
    this.oid = oid;
  }

  public void setReviewController(ReviewController reviewController) {
    this.reviewController = reviewController;
  }

  OrganizationReview getReview() {
    return review;
  }

  void setReview(OrganizationReview review) {
    // When the dialog does not exist yet, showEditedReview does nothing, and onStart fills the
    // form later.
    this.review = review;
    if (review != null) {
      showEditedReview();
    }
  }

  public void setAnchorView(View anchorView) {
    this.anchorView = anchorView;
  }
}

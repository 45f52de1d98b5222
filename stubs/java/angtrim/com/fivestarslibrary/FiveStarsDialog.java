// Stand-in for angtrim's five-stars rating dialog (not served here), written from the app's calls:
// a title, a text and five stars in the given colour; OK reports a rating at or above the upper
// bound as a review and one below it as a negative review; "Never" and "Not now" reach their own
// listeners. showAfter(n) shows it from the n-th call on, counted in its own preferences.
package angtrim.com.fivestarslibrary;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

public class FiveStarsDialog {

    private final Context mContext;
    private String mTitle = "";
    private String mRateText = "";
    private boolean mForceMode;
    private int mStarColor;
    private int mUpperBound = 4;
    private ReviewListener mReviewListener;
    private NegativeReviewListener mNegativeReviewListener;
    private NeverRateAppListener mNeverRateAppListener;
    private NotNowListener mNotNowListener;

    /**
     * supportEmail is ignored in this stub; in the library, it is the address a low rating is
     * mailed to when no negative-review listener is set.
     */
    public FiveStarsDialog(Context context, String supportEmail) {
        mContext = context;
    }

    public FiveStarsDialog setTitle(String title) {
        mTitle = title;
        return this;
    }

    public FiveStarsDialog setRateText(String rateText) {
        mRateText = rateText;
        return this;
    }

    public FiveStarsDialog setForceMode(boolean forceMode) {
        mForceMode = forceMode;
        return this;
    }

    public FiveStarsDialog setStarColor(int starColor) {
        mStarColor = starColor;
        return this;
    }

    public FiveStarsDialog setUpperBound(int upperBound) {
        mUpperBound = upperBound;
        return this;
    }

    public FiveStarsDialog setReviewListener(ReviewListener listener) {
        mReviewListener = listener;
        return this;
    }

    public FiveStarsDialog setNegativeReviewListener(NegativeReviewListener listener) {
        mNegativeReviewListener = listener;
        return this;
    }

    public FiveStarsDialog setNeverRateAppListener(NeverRateAppListener listener) {
        mNeverRateAppListener = listener;
        return this;
    }

    public FiveStarsDialog setNotNowListener(NotNowListener listener) {
        mNotNowListener = listener;
        return this;
    }

    /**
     * Here the count grows on every call, even after Never was pressed; in the library, Never
     * stops the dialog from showing again.
     */
    public void showAfter(int numberOfAccess) {
        SharedPreferences prefs = mContext.getSharedPreferences("five_stars", Context.MODE_PRIVATE);
        int count = prefs.getInt("count", 0) + 1;
        prefs.edit().putInt("count", count).apply();
        if (count >= numberOfAccess) {
            show();
        }
    }

    private void show() {
        TextView text = new TextView(mContext);
        text.setText(mRateText);
        final RatingBar stars = new RatingBar(mContext);
        stars.setNumStars(5);
        stars.setStepSize(1);
        stars.setProgressTintList(ColorStateList.valueOf(mStarColor));
        LinearLayout content = new LinearLayout(mContext);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(text);
        content.addView(stars, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        new AlertDialog.Builder(mContext)
                .setTitle(mTitle)
                .setView(content)
                .setCancelable(!mForceMode)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int rating = (int) stars.getRating();
                        if (rating >= mUpperBound) {
                            if (mReviewListener != null) mReviewListener.onReview(rating);
                        } else if (mNegativeReviewListener != null) {
                            mNegativeReviewListener.onNegativeReview(rating);
                        }
                    }
                })
                .setNegativeButton("Never", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mNeverRateAppListener != null) mNeverRateAppListener.OnNeverRateApp();
                    }
                })
                .setNeutralButton("Not now", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mNotNowListener != null) mNotNowListener.OnNotNowReview();
                    }
                })
                .show();
    }
}

/*
 * Static view and input helpers: dp-to-pixel conversion, email, password and card-number checks,
 * role rings and titles beside avatars, keyboard hiding, reading a file into bytes, and styling a
 * search field. The methods keep no shared state; setupSearchBar uses dpToPx for its padding.
 */
package com.calbenex.missio.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbenex.missio.R;
import com.calbenex.missio.model.User;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {

    private static final String TAG = Utils.class.getName();

    public static int dpToPx(int dp) {
        // Uses the system display density rather than a Context's, and the cast truncates: 2 dp at
        // density 2.625 gives 5.25, returned as 5.
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * scale);
    }

    public static boolean validateEmail(String email) {
        Pattern p = Pattern.compile(".+@.+\\.[a-z]+");
        Matcher m = p.matcher(email);
        return m.matches();
    }

    public static void setProjectLeader(Context context, User user, ImageView projectRing) {
        setProjectLeader(context, user, projectRing, null);
    }

    public static void setProjectLeader(Context context, User user, ImageView projectRing, TextView titleText) {
        // Both views are hidden first, so they stay hidden for a user with neither role; the
        // leader check comes before the companion check, so a user who is both gets the red ring
        // and leader title.
        projectRing.setVisibility(View.GONE);

        if (titleText != null) {
            titleText.setVisibility(View.GONE);
        }

        if (user.isProjectLeader()) {
            projectRing.setVisibility(View.VISIBLE);
            projectRing.setImageDrawable(context.getResources().getDrawable(R.drawable.avatar_red));

            if (titleText != null) {
                titleText.setVisibility(View.VISIBLE);
                titleText.setText(context.getString(R.string.project_leader));
                titleText.setTextColor(context.getResources().getColor(R.color.red));
            }

        } else if (user.isCompanion()) {
            projectRing.setVisibility(View.VISIBLE);
            projectRing.setImageDrawable(context.getResources().getDrawable(R.drawable.avatar_orange));

            if (titleText != null) {
                titleText.setVisibility(View.VISIBLE);
                titleText.setText(context.getString(R.string.co_leader));
                titleText.setTextColor(context.getResources().getColor(R.color.orange));
            }
        }
    }

    public static void setOrgMember(Context context, ImageView projectRing) {
        // Members always get the orange ring and never a title.
        projectRing.setVisibility(View.VISIBLE);
        projectRing.setImageDrawable(context.getResources().getDrawable(R.drawable.avatar_orange));
    }

    public static boolean isOverApi21() {
        return Build.VERSION.SDK_INT >= 21;
    }

    public static boolean isPasswordValid(String password) {
        // Needs at least 8 characters including a digit and an ASCII letter: "abcdefg1" passes,
        // "abcdefgh" fails.
        if (password.length() >= 8) {
            String containsNumber = ".*[0-9].*";
            String containsAlpha = ".*[A-Za-z].*";
            return password.matches(containsNumber) && password.matches(containsAlpha);
        }
        return false;
    }

    public static boolean isCreditCardValid(String ccNumber) {
        int sum = 0;
        boolean alternate = false;

        // Luhn check from the rightmost digit: every second digit is doubled, and a double over 9
        // becomes n % 10 + 1, e.g. 16 becomes 7. The number is valid when the sum is a multiple of
        // 10, e.g. "79927398713" sums to 70. Any non-digit character, spaces included, makes
        // parseInt throw.
        for (int i = ccNumber.length() - 1; i >= 0; i--) {
            int n = Integer.parseInt(ccNumber.substring(i, i + 1));
            if (alternate) {
                n *= 2;
                if (n > 9) {
                    n = (n % 10) + 1;
                }
            }
            sum += n;
            if (!alternate) {
                alternate = true;
            } else {
                alternate = false;
            }
        }

        return (sum % 10 == 0);
    }

    public static boolean compareString(String str1, String str2) {
        // Null and empty count as equal, so null and "" give true; otherwise equals decides, and
        // "a" against null gives false.
        return ((str1 == null || str1.isEmpty()) && (str2 == null || str2.isEmpty())) ||
                (str1 == null ? false : str1.equals(str2));
    }

    public static void hideKeyboard(Activity activity) {
        // Does nothing without a focused view, since the window token comes from that view.
        if (activity != null && activity.getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Reads the whole file into memory; returns null for an empty path or on read failure.
     */
    public static byte[] getPictureData(String mediaPath) {
        byte[] picture = null;

        if (!TextUtils.isEmpty(mediaPath)) {
            FileInputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream(mediaPath);
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                int nRead;
                // Reads in 16 KB chunks; on an IOException toByteArray is never reached, so
                // picture stays null.
                byte[] data = new byte[16384];

                while ((nRead = fileInputStream.read(data, 0, data.length)) != -1) {
                    buffer.write(data, 0, nRead);
                }

                buffer.flush();
                picture = buffer.toByteArray();
            } catch (IOException ioe) {
                Log.e(TAG, "Exception " + ioe.getMessage());
            } finally {
                try {
                    if (fileInputStream != null) {
                        fileInputStream.close();
                    }
                } catch (IOException ioe) {
                    Log.e(TAG, "Exception " + ioe.getMessage());
                }
            }
        }
        return picture;
    }

    public static void setupSearchBar(EditText searchView, Context context) {
        // Reads the theme's primary text colour, falling back to transparent when unset; the
        // TypedArray is recycled once the colour is taken.
        TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(new int[]{
                android.R.attr.textColorPrimary
        });
        int primaryTextColor = styledAttributes.getColor(0, Color.TRANSPARENT);
        styledAttributes.recycle();

        Drawable searchIcon = context.getResources().getDrawable(R.drawable.abc_ic_search_api_mtrl_alpha);
        // MULTIPLY tints the search icon with that text colour so it matches the theme.
        searchIcon.setColorFilter(primaryTextColor, PorterDuff.Mode.MULTIPLY);
        // Puts the icon at the start of the field at its intrinsic size, with 8 dp padding on all
        // sides.
        searchView.setCompoundDrawablesWithIntrinsicBounds(searchIcon, null, null, null);
        int paddingInPx = dpToPx(8);
        searchView.setPadding(paddingInPx, paddingInPx, paddingInPx, paddingInPx);
    }
}

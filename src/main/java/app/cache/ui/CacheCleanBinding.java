/*
 * Holds typed references to the views of the cache_clean layout, so code can reach each view as a
 * field instead of searching the tree again. inflate builds the tree from R.layout.cache_clean,
 * adds the root to a parent when asked and passes it to bind, which can also be called on a tree
 * inflated elsewhere. bind searches 55 ids one after another, each only once every earlier search
 * has found its view, casts each result to its field's type and reuses the root as
 * contentContainer. If all 55 are found it calls the private constructor; otherwise it throws
 * NullPointerException naming the first id not found.
 */
package app.cache.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

/**
 * Instances come only from bind, because the constructor is private; every field is final, so the
 * references stay fixed for the life of the object and describe the tree as it was at bind time.
 */
public final class CacheCleanBinding implements ViewBinding {
    /**
     * The root passed to bind, cast to FrameLayout; contentContainer holds this same object, so
     * the two fields always refer to one view.
     */
    private final FrameLayout rootView;

    /**
     * First search in bind, from R.id.cache_container; if it is missing, the error names that id
     * and no later id is tried.
     */
    public final FrameLayout cacheContainer;

    /**
     * Second search, from R.id.cache_info_layout; the view must be a LinearLayout or the cast in
     * bind throws ClassCastException.
     */
    public final LinearLayout cacheInfoLayout;

    /**
     * Third search, from R.id.cache_icon, cast to ImageView.
     */
    public final ImageView cacheIcon;

    /**
     * Not searched by id: bind assigns the root itself here, so this equals getRoot() and has no
     * null check of its own.
     */
    public final FrameLayout contentContainer;

    /**
     * Fourth search, R.id.arrow_icon; each field from here on is set only if every earlier search
     * succeeded.
     */
    public final ImageView arrowIcon;

    /**
     * titleText, subtitleText, summaryText and hintText come from searches five to eight and must
     * each be a TextView or a subclass of it.
     */
    public final TextView titleText;

    public final TextView subtitleText;

    public final TextView summaryText;

    public final TextView hintText;

    /**
     * leftIcon through moreIcon are searches nine to sixteen, all cast to ImageView.
     */
    public final ImageView leftIcon;

    public final ImageView centerIcon;

    public final ImageView rightIcon;

    public final ImageView badgeIcon;

    public final ImageView statusIcon;

    public final ImageView actionIcon;

    public final ImageView helpIcon;

    public final ImageView moreIcon;

    /**
     * rowOne to rowFive are searches seventeen to twenty-one, each cast to LinearLayout.
     */
    public final LinearLayout rowOne;

    public final LinearLayout rowTwo;

    public final LinearLayout rowThree;

    public final LinearLayout rowFour;

    public final LinearLayout rowFive;

    /**
     * labelOne to labelEight are searches twenty-two to twenty-nine, each cast to TextView.
     */
    public final TextView labelOne;

    public final TextView labelTwo;

    public final TextView labelThree;

    public final TextView labelFour;

    public final TextView labelFive;

    public final TextView labelSix;

    public final TextView labelSeven;

    public final TextView labelEight;

    /**
     * Search thirty, R.id.footer_layout, cast to LinearLayout.
     */
    public final LinearLayout footerLayout;

    /**
     * Search thirty-one, R.id.week_bar, the last single view before the four groups of six task
     * views.
     */
    public final LinearLayout weekBar;

    /**
     * Each task group is six searches in a fixed order: row, check, title, time, edit, delete;
     * group one takes searches thirty-two to thirty-seven.
     */
    public final LinearLayout taskRow1;

    /**
     * Cast to TextView, so any view extending TextView under R.id.task_check_1 passes the cast.
     */
    public final TextView taskCheck1;

    public final TextView taskTitle1;

    public final TextView taskTime1;

    /**
     * taskEdit1 and taskDelete1 are ImageView; the delete view closes group one at search
     * thirty-seven.
     */
    public final ImageView taskEdit1;

    public final ImageView taskDelete1;

    /**
     * Group two, searches thirty-eight to forty-three, repeats group one's types with the _2 ids.
     */
    public final LinearLayout taskRow2;

    public final TextView taskCheck2;

    public final TextView taskTitle2;

    public final TextView taskTime2;

    public final ImageView taskEdit2;

    public final ImageView taskDelete2;

    /**
     * Group three, searches forty-four to forty-nine, uses the _3 ids.
     */
    public final LinearLayout taskRow3;

    public final TextView taskCheck3;

    public final TextView taskTitle3;

    public final TextView taskTime3;

    public final ImageView taskEdit3;

    public final ImageView taskDelete3;

    /**
     * Group four, searches fifty to fifty-five, uses the _4 ids and ends with taskDelete4, the
     * last view bind checks.
     */
    public final LinearLayout taskRow4;

    public final TextView taskCheck4;

    public final TextView taskTitle4;

    public final TextView taskTime4;

    public final ImageView taskEdit4;

    public final ImageView taskDelete4;

    /**
     * Only bind calls this, passing the root first and then the 56 views in field order; nothing
     * is checked here, so the non-null guarantee comes entirely from the checks in bind.
     */
    private CacheCleanBinding(FrameLayout rootView, FrameLayout cacheContainer,
            LinearLayout cacheInfoLayout, ImageView cacheIcon, FrameLayout contentContainer,
            ImageView arrowIcon, TextView titleText, TextView subtitleText, TextView summaryText,
            TextView hintText, ImageView leftIcon, ImageView centerIcon, ImageView rightIcon,
            ImageView badgeIcon, ImageView statusIcon, ImageView actionIcon, ImageView helpIcon,
            ImageView moreIcon, LinearLayout rowOne, LinearLayout rowTwo, LinearLayout rowThree,
            LinearLayout rowFour, LinearLayout rowFive, TextView labelOne, TextView labelTwo,
            TextView labelThree, TextView labelFour, TextView labelFive, TextView labelSix,
            TextView labelSeven, TextView labelEight, LinearLayout footerLayout,
            LinearLayout weekBar, LinearLayout taskRow1, TextView taskCheck1, TextView taskTitle1,
            TextView taskTime1, ImageView taskEdit1, ImageView taskDelete1, LinearLayout taskRow2,
            TextView taskCheck2, TextView taskTitle2, TextView taskTime2, ImageView taskEdit2,
            ImageView taskDelete2, LinearLayout taskRow3, TextView taskCheck3, TextView taskTitle3,
            TextView taskTime3, ImageView taskEdit3, ImageView taskDelete3, LinearLayout taskRow4,
            TextView taskCheck4, TextView taskTitle4, TextView taskTime4, ImageView taskEdit4,
            ImageView taskDelete4) {
        // rootView and contentContainer receive the same object, as the first and fifth arguments
        // of the call in bind.
        this.rootView = rootView;
        this.cacheContainer = cacheContainer;
        this.cacheInfoLayout = cacheInfoLayout;
        this.cacheIcon = cacheIcon;
        this.contentContainer = contentContainer;
        this.arrowIcon = arrowIcon;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.summaryText = summaryText;
        this.hintText = hintText;
        this.leftIcon = leftIcon;
        this.centerIcon = centerIcon;
        this.rightIcon = rightIcon;
        this.badgeIcon = badgeIcon;
        this.statusIcon = statusIcon;
        this.actionIcon = actionIcon;
        this.helpIcon = helpIcon;
        this.moreIcon = moreIcon;
        this.rowOne = rowOne;
        this.rowTwo = rowTwo;
        this.rowThree = rowThree;
        this.rowFour = rowFour;
        this.rowFive = rowFive;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.labelFour = labelFour;
        this.labelFive = labelFive;
        this.labelSix = labelSix;
        this.labelSeven = labelSeven;
        this.labelEight = labelEight;
        this.footerLayout = footerLayout;
        this.weekBar = weekBar;
        // From here the assignments repeat the six-view task pattern four times, in the same order
        // as the parameters; a new task view needs a field, a parameter, an assignment and a
        // search in bind, in matching positions.
        this.taskRow1 = taskRow1;
        this.taskCheck1 = taskCheck1;
        this.taskTitle1 = taskTitle1;
        this.taskTime1 = taskTime1;
        this.taskEdit1 = taskEdit1;
        this.taskDelete1 = taskDelete1;
        this.taskRow2 = taskRow2;
        this.taskCheck2 = taskCheck2;
        this.taskTitle2 = taskTitle2;
        this.taskTime2 = taskTime2;
        this.taskEdit2 = taskEdit2;
        this.taskDelete2 = taskDelete2;
        this.taskRow3 = taskRow3;
        this.taskCheck3 = taskCheck3;
        this.taskTitle3 = taskTitle3;
        this.taskTime3 = taskTime3;
        this.taskEdit3 = taskEdit3;
        this.taskDelete3 = taskDelete3;
        this.taskRow4 = taskRow4;
        this.taskCheck4 = taskCheck4;
        this.taskTitle4 = taskTitle4;
        this.taskTime4 = taskTime4;
        this.taskEdit4 = taskEdit4;
        // Last of the 57 assignments; their order has no effect because none of them reads another
        // field.
        this.taskDelete4 = taskDelete4;
    }

    /**
     * Narrows the ViewBinding return type to FrameLayout, so callers can use the root's
     * FrameLayout methods without a cast.
     */
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * parent must be non-null when attachToParent is true, since addView is then called on it;
     * with false, a null parent is just handed to the inflater.
     */
    public static CacheCleanBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToRoot false lets parent, when given, supply layout parameters for
        // the root without adding it; adding is done separately below.
        View root = inflater.inflate(R.layout.cache_clean, parent, false);
        // The root is added before bind runs, so if bind throws, the view still stays inside
        // parent.
        if (attachToParent) {
            parent.addView(root);
        }
        // A missing view surfaces here as the NullPointerException from bind; inflate never
        // returns null.
        return bind(root);
    }

    /**
     * Works on any tree whose root is a FrameLayout holding all 55 ids with matching types; the
     * root is cast twice, once for contentContainer and once in the constructor call.
     */
    public static CacheCleanBinding bind(View rootView) {
        // Holds the id of the search in progress; it is set before each search, so when a search
        // returns null it still names the view that failed, and the throw at the end reports it.
        int id;
        // ViewBindings.findChildViewById searches the views below rootView; a null result skips
        // the whole nested block and falls through to the throw.
        id = R.id.cache_container;
        FrameLayout cacheContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
        if (cacheContainer != null) {
            // Every step has the same shape: set id, search, cast, then nest the rest inside the
            // non-null branch, so a null at any depth jumps straight to the throw.
            id = R.id.cache_info_layout;
            LinearLayout cacheInfoLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (cacheInfoLayout != null) {
                id = R.id.cache_icon;
                ImageView cacheIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
                if (cacheIcon != null) {
                    // The root is reused here without an id search or null check; a root that is
                    // not a FrameLayout throws ClassCastException at this cast, after the first
                    // three searches have passed.
                    FrameLayout contentContainer = (FrameLayout) rootView;

                    // id is not changed by the root step above, so searching resumes with the
                    // fourth id and the error message still names a searched view.
                    id = R.id.arrow_icon;
                    ImageView arrowIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
                    if (arrowIcon != null) {
                        id = R.id.title_text;
                        TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (titleText != null) {
                            id = R.id.subtitle_text;
                            TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (subtitleText != null) {
                                id = R.id.summary_text;
                                TextView summaryText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                if (summaryText != null) {
                                    id = R.id.hint_text;
                                    TextView hintText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                    if (hintText != null) {
                                        id = R.id.left_icon;
                                        ImageView leftIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                        if (leftIcon != null) {
                                            id = R.id.center_icon;
                                            ImageView centerIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                            if (centerIcon != null) {
                                                id = R.id.right_icon;
                                                ImageView rightIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                if (rightIcon != null) {
                                                    id = R.id.badge_icon;
                                                    ImageView badgeIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                    if (badgeIcon != null) {
                                                        id = R.id.status_icon;
                                                        ImageView statusIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                        if (statusIcon != null) {
                                                            id = R.id.action_icon;
                                                            ImageView actionIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                            if (actionIcon != null) {
                                                                id = R.id.help_icon;
                                                                ImageView helpIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                if (helpIcon != null) {
                                                                    id = R.id.more_icon;
                                                                    ImageView moreIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                    if (moreIcon != null) {
                                                                        id = R.id.row_one;
                                                                        // The cast runs before the null check, so a view
                                                                        // with the right id but the wrong class fails with
                                                                        // ClassCastException rather than the missing-view
                                                                        // message.
                                                                        LinearLayout rowOne = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                        if (rowOne != null) {
                                                                            id = R.id.row_two;
                                                                            LinearLayout rowTwo = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                            if (rowTwo != null) {
                                                                                // Example: if R.id.row_three is absent, searches one
                                                                                // to eighteen succeed, the nineteenth returns null,
                                                                                // id still equals R.id.row_three, and the thrown
                                                                                // message names that resource.
                                                                                id = R.id.row_three;
                                                                                LinearLayout rowThree = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                if (rowThree != null) {
                                                                                    id = R.id.row_four;
                                                                                    LinearLayout rowFour = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                    if (rowFour != null) {
                                                                                        id = R.id.row_five;
                                                                                        LinearLayout rowFive = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                        if (rowFive != null) {
                                                                                            // The labels are searched one through eight in
                                                                                            // order; a missing label stops the search there even
                                                                                            // if later labels exist.
                                                                                            id = R.id.label_one;
                                                                                            TextView labelOne = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                            if (labelOne != null) {
                                                                                                id = R.id.label_two;
                                                                                                TextView labelTwo = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                if (labelTwo != null) {
                                                                                                    id = R.id.label_three;
                                                                                                    TextView labelThree = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (labelThree != null) {
                                                                                                    id = R.id.label_four;
                                                                                                    TextView labelFour = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (labelFour != null) {
                                                                                                    id = R.id.label_five;
                                                                                                    TextView labelFive = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (labelFive != null) {
                                                                                                    id = R.id.label_six;
                                                                                                    TextView labelSix = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (labelSix != null) {
                                                                                                    id = R.id.label_seven;
                                                                                                    TextView labelSeven = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (labelSeven != null) {
                                                                                                    id = R.id.label_eight;
                                                                                                    TextView labelEight = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (labelEight != null) {
                                                                                                    // footer_layout and week_bar are the last two single
                                                                                                    // views before the task groups start at search
                                                                                                    // thirty-two.
                                                                                                    id = R.id.footer_layout;
                                                                                                    LinearLayout footerLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (footerLayout != null) {
                                                                                                    id = R.id.week_bar;
                                                                                                    LinearLayout weekBar = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (weekBar != null) {
                                                                                                    // Group one begins; a failure anywhere in the 24
                                                                                                    // task searches still reports only the first missing
                                                                                                    // id in this order.
                                                                                                    id = R.id.task_row_1;
                                                                                                    LinearLayout taskRow1 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (taskRow1 != null) {
                                                                                                    id = R.id.task_check_1;
                                                                                                    TextView taskCheck1 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (taskCheck1 != null) {
                                                                                                    id = R.id.task_title_1;
                                                                                                    TextView taskTitle1 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (taskTitle1 != null) {
                                                                                                    id = R.id.task_time_1;
                                                                                                    TextView taskTime1 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (taskTime1 != null) {
                                                                                                    id = R.id.task_edit_1;
                                                                                                    ImageView taskEdit1 = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (taskEdit1 != null) {
                                                                                                    id = R.id.task_delete_1;
                                                                                                    ImageView taskDelete1 = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (taskDelete1 != null) {
                                                                                                    // Group two begins at search thirty-eight with the
                                                                                                    // same six-step order as group one.
                                                                                                    id = R.id.task_row_2;
                                                                                                    LinearLayout taskRow2 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (taskRow2 != null) {
                                                                                                    id = R.id.task_check_2;
                                                                                                    TextView taskCheck2 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (taskCheck2 != null) {
                                                                                                    id = R.id.task_title_2;
                                                                                                    TextView taskTitle2 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (taskTitle2 != null) {
                                                                                                    id = R.id.task_time_2;
                                                                                                    TextView taskTime2 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (taskTime2 != null) {
                                                                                                    id = R.id.task_edit_2;
                                                                                                    ImageView taskEdit2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (taskEdit2 != null) {
                                                                                                    id = R.id.task_delete_2;
                                                                                                    ImageView taskDelete2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (taskDelete2 != null) {
                                                                                                    // Group three begins at search forty-four.
                                                                                                    id = R.id.task_row_3;
                                                                                                    LinearLayout taskRow3 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (taskRow3 != null) {
                                                                                                    id = R.id.task_check_3;
                                                                                                    TextView taskCheck3 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (taskCheck3 != null) {
                                                                                                    id = R.id.task_title_3;
                                                                                                    TextView taskTitle3 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (taskTitle3 != null) {
                                                                                                    id = R.id.task_time_3;
                                                                                                    TextView taskTime3 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (taskTime3 != null) {
                                                                                                    id = R.id.task_edit_3;
                                                                                                    ImageView taskEdit3 = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (taskEdit3 != null) {
                                                                                                    id = R.id.task_delete_3;
                                                                                                    ImageView taskDelete3 = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (taskDelete3 != null) {
                                                                                                    // Group four begins at search fifty.
                                                                                                    id = R.id.task_row_4;
                                                                                                    LinearLayout taskRow4 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (taskRow4 != null) {
                                                                                                    id = R.id.task_check_4;
                                                                                                    TextView taskCheck4 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (taskCheck4 != null) {
                                                                                                    id = R.id.task_title_4;
                                                                                                    TextView taskTitle4 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (taskTitle4 != null) {
                                                                                                    id = R.id.task_time_4;
                                                                                                    TextView taskTime4 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (taskTime4 != null) {
                                                                                                    id = R.id.task_edit_4;
                                                                                                    ImageView taskEdit4 = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (taskEdit4 != null) {
                                                                                                    // Search fifty-five, the last one; only when it also
                                                                                                    // succeeds is an instance built.
                                                                                                    id = R.id.task_delete_4;
                                                                                                    ImageView taskDelete4 = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (taskDelete4 != null) {
                                                                                                        // The root is cast again for the rootView field; the
                                                                                                        // same cast already passed for contentContainer, so
                                                                                                        // it cannot fail at this point.
                                                                                                        return new CacheCleanBinding((FrameLayout) rootView, cacheContainer, cacheInfoLayout, cacheIcon, contentContainer, arrowIcon, titleText, subtitleText, summaryText, hintText, leftIcon, centerIcon, rightIcon, badgeIcon, statusIcon, actionIcon, helpIcon, moreIcon, rowOne, rowTwo, rowThree, rowFour, rowFive, labelOne, labelTwo, labelThree, labelFour, labelFive, labelSix, labelSeven, labelEight, footerLayout, weekBar, taskRow1, taskCheck1, taskTitle1, taskTime1, taskEdit1, taskDelete1, taskRow2, taskCheck2, taskTitle2, taskTime2, taskEdit2, taskDelete2, taskRow3, taskCheck3, taskTitle3, taskTime3, taskEdit3, taskDelete3, taskRow4, taskCheck4, taskTitle4, taskTime4, taskEdit4, taskDelete4);
                                                                                                    }
                                                                                                    }
                                                                                                    }
                                                                                                    }
                                                                                                    }
                                                                                                    }
                                                                                                    }
                                                                                                    }
                                                                                                    }
                                                                                                    }
                                                                                                    }
                                                                                                    }
                                                                                                    }
                                                                                                    }
                                                                                                    }
                                                                                                    }
                                                                                                    }
                                                                                                    }
                                                                                                    }
                                                                                                    }
                                                                                                    }
                                                                                                    }
                                                                                                    }
                                                                                                    }
                                                                                                    }
                                                                                                    }
                                                                                                    }
                                                                                                    }
                                                                                                    }
                                                                                                    }
                                                                                                    }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after some search returned null; getResourceName turns the failing id into
        // its full package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null means callers of bind and inflate never see a partly
        // filled binding; a layout with several missing ids reports only the first, so fixing it
        // can reveal the next.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

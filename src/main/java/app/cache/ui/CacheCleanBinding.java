package app.cache.ui;

import a2.b;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import res.R_id;
import res.R_layout;

/**
 * Typed view references for the cache_clean layout. Every field is final and set once by the
 * private constructor, and instances come only from bind, which inflate also uses.
 */
public final class CacheCleanBinding implements a2.a_2 {
    private final FrameLayout rootView;

    /**
     * Each view field below is non-null in any instance, because bind builds one only after every
     * lookup returned a value.
     */
    public final FrameLayout cacheContainer;

    public final LinearLayout cacheInfoLayout;

    public final ImageView cacheIcon;

    /**
     * Same object as rootView. bind casts the root itself rather than looking up a child.
     */
    public final FrameLayout contentContainer;

    public final ImageView arrowIcon;

    public final TextView titleText;

    public final TextView subtitleText;

    public final TextView summaryText;

    public final TextView hintText;

    public final ImageView leftIcon;

    public final ImageView centerIcon;

    public final ImageView rightIcon;

    public final ImageView badgeIcon;

    public final ImageView statusIcon;

    public final ImageView actionIcon;

    public final ImageView helpIcon;

    public final ImageView moreIcon;

    public final LinearLayout rowOne;

    public final LinearLayout rowTwo;

    public final LinearLayout rowThree;

    public final LinearLayout rowFour;

    public final LinearLayout rowFive;

    public final TextView labelOne;

    public final TextView labelTwo;

    public final TextView labelThree;

    public final TextView labelFour;

    public final TextView labelFive;

    public final TextView labelSix;

    public final TextView labelSeven;

    public final TextView labelEight;

    public final LinearLayout footerLayout;

    /**
     * The argument order must match the call in bind. Many parameters share a type, so swapping
     * two TextViews or ImageViews still compiles but binds the wrong views.
     */
    private CacheCleanBinding(FrameLayout rootView, FrameLayout cacheContainer,
            LinearLayout cacheInfoLayout, ImageView cacheIcon, FrameLayout contentContainer,
            ImageView arrowIcon, TextView titleText, TextView subtitleText, TextView summaryText,
            TextView hintText, ImageView leftIcon, ImageView centerIcon, ImageView rightIcon,
            ImageView badgeIcon, ImageView statusIcon, ImageView actionIcon, ImageView helpIcon,
            ImageView moreIcon, LinearLayout rowOne, LinearLayout rowTwo, LinearLayout rowThree,
            LinearLayout rowFour, LinearLayout rowFive, TextView labelOne, TextView labelTwo,
            TextView labelThree, TextView labelFour, TextView labelFive, TextView labelSix,
            TextView labelSeven, TextView labelEight, LinearLayout footerLayout) {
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
    }

    /**
     * Returns the FrameLayout passed to bind.
     */
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * The inflater never attaches the view itself; attaching is done here afterwards. parent must
     * be non-null when attachToParent is true, or addView throws NullPointerException. The
     * inflated root must be a FrameLayout, or bind throws ClassCastException.
     */
    public static CacheCleanBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R_layout.cache_clean, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Requires rootView to be a FrameLayout. Views are checked in a fixed order, and the first one
     * missing ends the search. A missing view throws NullPointerException naming its resource, so
     * this never returns null.
     */
    public static CacheCleanBinding bind(View rootView) {
        // Always holds the id checked last, so after any failed check it names the missing view.
        // Keep each assignment right before its lookup, or the error message names the wrong id.
        int id;
        id = R_id.cache_container;
        FrameLayout cacheContainer = (FrameLayout) b.a(rootView, id);
        if (cacheContainer != null) {
            id = R_id.cache_info_layout;
            LinearLayout cacheInfoLayout = (LinearLayout) b.a(rootView, id);
            if (cacheInfoLayout != null) {
                id = R_id.cache_icon;
                ImageView cacheIcon = (ImageView) b.a(rootView, id);
                if (cacheIcon != null) {
                    // Unchecked cast of the root; a root of any other type throws
                    // ClassCastException before the remaining views are checked.
                    FrameLayout contentContainer = (FrameLayout) rootView;

                    id = R_id.arrow_icon;
                    ImageView arrowIcon = (ImageView) b.a(rootView, id);
                    if (arrowIcon != null) {
                        id = R_id.title_text;
                        TextView titleText = (TextView) b.a(rootView, id);
                        if (titleText != null) {
                            id = R_id.subtitle_text;
                            TextView subtitleText = (TextView) b.a(rootView, id);
                            if (subtitleText != null) {
                                id = R_id.summary_text;
                                TextView summaryText = (TextView) b.a(rootView, id);
                                if (summaryText != null) {
                                    id = R_id.hint_text;
                                    TextView hintText = (TextView) b.a(rootView, id);
                                    if (hintText != null) {
                                        id = R_id.left_icon;
                                        ImageView leftIcon = (ImageView) b.a(rootView, id);
                                        if (leftIcon != null) {
                                            id = R_id.center_icon;
                                            ImageView centerIcon = (ImageView) b.a(rootView, id);
                                            if (centerIcon != null) {
                                                id = R_id.right_icon;
                                                ImageView rightIcon = (ImageView) b.a(rootView, id);
                                                if (rightIcon != null) {
                                                    id = R_id.badge_icon;
                                                    ImageView badgeIcon = (ImageView) b.a(rootView, id);
                                                    if (badgeIcon != null) {
                                                        id = R_id.status_icon;
                                                        ImageView statusIcon = (ImageView) b.a(rootView, id);
                                                        if (statusIcon != null) {
                                                            id = R_id.action_icon;
                                                            ImageView actionIcon = (ImageView) b.a(rootView, id);
                                                            if (actionIcon != null) {
                                                                id = R_id.help_icon;
                                                                ImageView helpIcon = (ImageView) b.a(rootView, id);
                                                                if (helpIcon != null) {
                                                                    id = R_id.more_icon;
                                                                    ImageView moreIcon = (ImageView) b.a(rootView, id);
                                                                    if (moreIcon != null) {
                                                                        id = R_id.row_one;
                                                                        LinearLayout rowOne = (LinearLayout) b.a(rootView, id);
                                                                        if (rowOne != null) {
                                                                            id = R_id.row_two;
                                                                            LinearLayout rowTwo = (LinearLayout) b.a(rootView, id);
                                                                            if (rowTwo != null) {
                                                                                id = R_id.row_three;
                                                                                LinearLayout rowThree = (LinearLayout) b.a(rootView, id);
                                                                                if (rowThree != null) {
                                                                                    id = R_id.row_four;
                                                                                    LinearLayout rowFour = (LinearLayout) b.a(rootView, id);
                                                                                    if (rowFour != null) {
                                                                                        id = R_id.row_five;
                                                                                        LinearLayout rowFive = (LinearLayout) b.a(rootView, id);
                                                                                        if (rowFive != null) {
                                                                                            id = R_id.label_one;
                                                                                            TextView labelOne = (TextView) b.a(rootView, id);
                                                                                            if (labelOne != null) {
                                                                                                id = R_id.label_two;
                                                                                                TextView labelTwo = (TextView) b.a(rootView, id);
                                                                                                if (labelTwo != null) {
                                                                                                    id = R_id.label_three;
                                                                                                    TextView labelThree = (TextView) b.a(rootView, id);
                                                                                                    if (labelThree != null) {
                                                                                                    id = R_id.label_four;
                                                                                                    TextView labelFour = (TextView) b.a(rootView, id);
                                                                                                    if (labelFour != null) {
                                                                                                    id = R_id.label_five;
                                                                                                    TextView labelFive = (TextView) b.a(rootView, id);
                                                                                                    if (labelFive != null) {
                                                                                                    id = R_id.label_six;
                                                                                                    TextView labelSix = (TextView) b.a(rootView, id);
                                                                                                    if (labelSix != null) {
                                                                                                    id = R_id.label_seven;
                                                                                                    TextView labelSeven = (TextView) b.a(rootView, id);
                                                                                                    if (labelSeven != null) {
                                                                                                    id = R_id.label_eight;
                                                                                                    TextView labelEight = (TextView) b.a(rootView, id);
                                                                                                    if (labelEight != null) {
                                                                                                    id = R_id.footer_layout;
                                                                                                    LinearLayout footerLayout = (LinearLayout) b.a(rootView, id);
                                                                                                    if (footerLayout != null) {
                                                                                                        // Reached only after every check passed. The
                                                                                                        // arguments must stay in constructor parameter
                                                                                                        // order.
                                                                                                        return new CacheCleanBinding((FrameLayout) rootView, cacheContainer, cacheInfoLayout, cacheIcon, contentContainer, arrowIcon, titleText, subtitleText, summaryText, hintText, leftIcon, centerIcon, rightIcon, badgeIcon, statusIcon, actionIcon, helpIcon, moreIcon, rowOne, rowTwo, rowThree, rowFour, rowFive, labelOne, labelTwo, labelThree, labelFour, labelFive, labelSix, labelSeven, labelEight, footerLayout);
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
        // Only reached after a failed check, since the success path returns above. getResourceName
        // throws Resources.NotFoundException if id is not a known resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

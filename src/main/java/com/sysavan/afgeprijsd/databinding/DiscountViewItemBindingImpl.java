/*
 * Fills the discount card from a bound Discount. Setting the discount sets dirty bit 0x1 and
 * requests a rebind, while invalidateAll sets 0x8. executeBindings takes the flags under a lock
 * and, when either bit is set, reads the discount. It then builds the name, description, price
 * line, percentage and remaining-quantity texts and writes them to six views. The higher bits 0x10
 * to 0x80 only record which branch of a condition was taken within one pass, and the venue and buy
 * list setters store their values without marking anything dirty.
 */
package com.sysavan.afgeprijsd.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.sysavan.afgeprijsd.BR;
import com.sysavan.afgeprijsd.R;
import com.sysavan.afgeprijsd.data.models.Discount;
import com.sysavan.afgeprijsd.data.models.Venue;

public class DiscountViewItemBindingImpl extends DiscountViewItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 0 to 5 are the root and the text views with expressions and have no entry here;
        // the ids listed take slots 6 to 28, so the array below has 29 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.card_content, 6);
        sViewsWithIds.put(R.id.discount_root, 7);
        sViewsWithIds.put(R.id.imageView, 8);
        sViewsWithIds.put(R.id.guideline_image, 9);
        sViewsWithIds.put(R.id.guideline_button, 10);
        sViewsWithIds.put(R.id.discount_order_button, 11);
        sViewsWithIds.put(R.id.basket_plus, 12);
        sViewsWithIds.put(R.id.basket_imageview, 13);
        sViewsWithIds.put(R.id.discount_click_catcher, 14);
        sViewsWithIds.put(R.id.discount_button_group, 15);
        sViewsWithIds.put(R.id.main_group, 16);
        sViewsWithIds.put(R.id.infobutton, 17);
        sViewsWithIds.put(R.id.imageView16, 18);
        sViewsWithIds.put(R.id.discount_filler, 19);
        sViewsWithIds.put(R.id.guideline_button2, 20);
        sViewsWithIds.put(R.id.guideline_image2, 21);
        sViewsWithIds.put(R.id.discount_pickup_date_header, 22);
        sViewsWithIds.put(R.id.discount_pickup_time_header, 23);
        sViewsWithIds.put(R.id.discount_calendar_icon2, 24);
        sViewsWithIds.put(R.id.imageView4, 25);
        sViewsWithIds.put(R.id.discount_pickup_date2, 26);
        sViewsWithIds.put(R.id.discount_pickup_time2, 27);
        sViewsWithIds.put(R.id.soldout_view, 28);
    }
    // views
    @NonNull
    private final android.widget.TextView mboundView4;

    public DiscountViewItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }
    private DiscountViewItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each view is cast from its slot and passed in the parent's parameter order; the 0 means
        // no observed fields.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[13]
            , (android.widget.TextView) bindings[12]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (androidx.constraintlayout.widget.Group) bindings[15]
            , (android.widget.ImageView) bindings[24]
            , (androidx.cardview.widget.CardView) bindings[0]
            , (android.view.View) bindings[14]
            , (android.widget.TextView) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[19]
            , (android.widget.TextView) bindings[1]
            , (android.view.View) bindings[11]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (androidx.constraintlayout.widget.Guideline) bindings[10]
            , (androidx.constraintlayout.widget.Guideline) bindings[20]
            , (androidx.constraintlayout.widget.Guideline) bindings[9]
            , (androidx.constraintlayout.widget.Guideline) bindings[21]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[25]
            , (android.widget.ImageView) bindings[17]
            , (androidx.constraintlayout.widget.Group) bindings[16]
            , (android.widget.ImageView) bindings[28]
            );
        this.discountAmount.setTag(null);
        this.discountCardBackground.setTag(null);
        this.discountDescription.setTag(null);
        this.discountName.setTag(null);
        this.discountPricing.setTag(null);
        // Slot 4, the percentage text, has no id and so no public field; it is kept here to be
        // written in executeBindings.
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        // Schedules the first pass with the full-refresh bit, so the card is filled even before a
        // discount is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the full-refresh bit. executeBindings tests 0x9, which is 0x1 | 0x8, so a
                // full refresh and a discount change take the same path.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Unknown ids return false.
        if (BR.discount == variableId) {
            // A value of the wrong type throws ClassCastException here.
            setDiscount((com.sysavan.afgeprijsd.data.models.Discount) variable);
        }
        else if (BR.venue == variableId) {
            setVenue((com.sysavan.afgeprijsd.data.models.Venue) variable);
        }
        else if (BR.buyList == variableId) {
            setBuyList((com.sysavan.afgeprijsd.rework.buylist.BuyListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDiscount(@Nullable Discount Discount) {
        // The field is written before the flag is set under the lock, so a pass started by the
        // flag sees the new value.
        this.mDiscount = Discount;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Listeners of BR.discount are told first; requestRebind then schedules executeBindings
        // instead of running it now.
        notifyPropertyChanged(BR.discount);
        super.requestRebind();
    }
    @Override
    public void setVenue(@Nullable Venue Venue) {
        // This is not flagged, so setting a venue alone changes no view.
        this.mVenue = Venue;
    }
    @Override
    public void setBuyList(@Nullable com.sysavan.afgeprijsd.rework.buylist.BuyListViewModel BuyList) {
        // Like setVenue, this is stored only.
        this.mBuyList = BuyList;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so no change notification can mark this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags under the lock means a setter called during this pass sets
        // bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The discount is read once, so the whole pass uses one object even if the setter runs
        // meanwhile.
        com.sysavan.afgeprijsd.data.models.Discount discount = mDiscount;
        java.lang.String discountAmountJavaLangStringQuantityCurrent1 = null;
        float discountPercentage = 0f;
        float discountPrice = 0f;
        float discountPrice1 = 0f;
        java.lang.String discountName = null;
        java.lang.String discountDescription = null;
        java.lang.String roundDiscountJavaLangStringDiscountPercentage = null;
        int roundDiscount = 0;
        java.lang.String priceString = null;
        java.lang.String discountPrice1String = null;
        java.lang.String pricingString = null;
        int quantityCurrent = 0;
        boolean isQuantityBiggerZero = false;
        boolean isLengthBiggerZero = false;
        int descriptionLength = 0;
        int isDescVisible = 0;
        java.lang.String discountAmount1 = null;

        if ((dirtyFlags & 0x9L) != 0) {

                // With a null discount all reads are skipped and the defaults stand: prices 0,
                // quantity 0, and a null name and description. The card then shows zero prices,
                // "0%", an empty amount and a hidden description.
                if (discount != null) {
                    // read discount.price
                    discountPrice = discount.getPrice();
                    // read discount.title
                    discountName = discount.getTitle();
                    // read discount.description
                    discountDescription = discount.getDescription();
                    // read discount.discountedPrice
                    discountPrice1 = discount.getDiscountedPrice();
                    // read discount.quantityCurrent
                    quantityCurrent = discount.getQuantityCurrent();
                    // read discount.discountPercentage
                    discountPercentage = discount.getDiscountPercentage();
                }

                // read String.format("%,.2f", discount.price)
                priceString = String.format("%,.2f", discountPrice);
                // read String.format("%,.2f", discount.discountedPrice)
                discountPrice1String = String.format("%,.2f", discountPrice1);
                // read discount.quantityCurrent > 0
                isQuantityBiggerZero = (quantityCurrent) > (0);
                // read Math.round(discount.discountPercentage)
                roundDiscount = Math.round(discountPercentage);

            // The quantity test above picks bit 0x80 for more than zero and 0x40 otherwise; only
            // 0x80 is read below, where it gates building the remaining-quantity text.
            if((dirtyFlags & 0x9L) != 0) {
                if(isQuantityBiggerZero) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }

                // read discount.description != null ? discount.description.length() : 0
                descriptionLength = discountDescription != null ? discountDescription.length() : 0;
                // read discount.description.length() > 0
                isLengthBiggerZero = (descriptionLength) > (0);

            if((dirtyFlags & 0x9L) != 0) {
                // Bit 0x20 marks a description with text and 0x10 an empty or null one; the
                // visibility below is chosen from the same test.
                if(isLengthBiggerZero) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }

                // read (@string/was + " €" + price) + @string/for1 + "€" + discountedPrice
                pricingString = (((discountPricing.getResources().getString(R.string.was) + " \u20ac" + priceString)
            + (discountPricing.getResources().getString(R.string.for1)))
            + ("\u20ac"))
            + (discountPrice1String);
                // read Math.round(discount.discountPercentage) + "%"
                roundDiscountJavaLangStringDiscountPercentage = ((""+roundDiscount) + ("%"));
                // read discount.description.length() > 0 ? View.VISIBLE : View.GONE
                isDescVisible = isLengthBiggerZero ? (android.view.View.VISIBLE) : (android.view.View.GONE);
        }
        // Built only when the quantity is above 0; for example, 3 gives "Nog 3 stuks over".
        if ((dirtyFlags & 0x80L) != 0) {

                    // read "Nog " + discount.quantityCurrent
                    discountAmountJavaLangStringQuantityCurrent1 = ("Nog ") + (quantityCurrent);
                    // read ("Nog " + discount.quantityCurrent) + (" stuks over")
                    discountAmount1 = (discountAmountJavaLangStringQuantityCurrent1) + (" stuks over");
        }

        // When the quantity is 0 or less, the text becomes an empty string, so the amount view is
        // cleared.
        if ((dirtyFlags & 0x9L) != 0) {

                // read discount.quantityCurrent > 0 ? "Nog " + discount.quantityCurrent + " stuks over" : ""
                discountAmount1 = (isQuantityBiggerZero) ? (discountAmount1) : ("");
        }
        if ((dirtyFlags & 0x9L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.discountAmount, discountAmount1);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.discountDescription, discountDescription);
            // GONE removes the description from the layout when it is null or empty, so it takes
            // no space.
            this.discountDescription.setVisibility(isDescVisible);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.discountName, discountName);
            // "%,.2f" adds grouping separators and follows the default locale, so 1234.5 gives
            // "1,234.50" in an English locale and "1.234,50" in a Dutch one. For a price of 10 and
            // a discounted price of 7.5, the line is the was string, " €10.00", the for1 string,
            // then "€7.50" with no space.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.discountPricing, pricingString);
            // Math.round rounds half up, so 33.5 becomes "34%" and 33.4 becomes "33%".
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, roundDiscountJavaLangStringDiscountPercentage);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

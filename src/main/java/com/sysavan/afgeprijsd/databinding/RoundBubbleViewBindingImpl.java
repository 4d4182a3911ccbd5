/*
 * Creates the bubble binding from an inflated view tree: mapBindings fills five slots from the id
 * table, and the private constructor passes slots 1 to 4 up as typed views and keeps slot 0 as the
 * root. mDirtyFlags, guarded by the instance lock, is set by invalidateAll and cleared by
 * executeBindings, and nothing else changes it.
 */
package com.sysavan.afgeprijsd.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sysavan.afgeprijsd.R;

/**
 * This layout has no variables or expressions, so binding only looks up views.
 */
public class RoundBubbleViewBindingImpl extends RoundBubbleViewBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 1 to 4 hold views found by id. Slot 0 is the root FrameLayout.
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot numbers must match the indices read in the private constructor: bubble_counter is
        // slot 4 and arrives as the second view argument.
        sViewsWithIds.put(R.id.bubble_background, 1);
        sViewsWithIds.put(R.id.bubble_image, 2);
        sViewsWithIds.put(R.id.bubble_counter_button, 3);
        sViewsWithIds.put(R.id.bubble_counter, 4);
    }
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public RoundBubbleViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root at 0 plus the four views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private RoundBubbleViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order follows the superclass constructor, not the slot numbers; the 0 means no
        // observed local fields.
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (androidx.cardview.widget.CardView) bindings[3]
            , (android.widget.ImageView) bindings[2]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the root's lookup tag, which mapBindings used to find the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The single dirty bit; while it is set, hasPendingBindings stays true until the
                // next executeBindings.
                mDirtyFlags = 0x1L;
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
        // No variable is stored, and every id gets true.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    /**
     * Field initialisers run before the constructor body, so invalidateAll at the end of
     * construction replaces this value with 0x1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

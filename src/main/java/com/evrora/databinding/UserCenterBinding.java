/*
 * Binds three TextViews to a UserCenterEntry's nickname, kingcoinno and deviceid, and exposes the
 * layout's other views as typed fields. setEntry stores the entry, sets flag 0x1 and schedules a
 * rebind, while invalidateAll sets flag 0x2. executeBindings later copies and clears mDirtyFlags;
 * if either bit is set, it reads the three strings and pushes them through
 * TextViewBindingAdapter.setText. Every flag access holds this object's monitor, so a setter and a
 * rebind that interleave cannot lose a bit.
 */
package com.evrora.databinding;

import android.view.View;

import com.evrora.R;
import com.evrora.entry.UserCenterEntry;

/**
 * Shows nickname, evrora number and device id from a UserCenterEntry. These are the only views
 * whose content is bound.
 */
public class UserCenterBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Id slots start at 4 because slots 1 to 3 hold the bound text views, which mapBindings
        // finds by their binding tags rather than by id.
        sViewsWithIds.put(R.id.logo_layout, 4);
        sViewsWithIds.put(R.id.logo_image, 5);
        sViewsWithIds.put(R.id.logo_right_icon, 6);
        sViewsWithIds.put(R.id.username_layout, 7);
        sViewsWithIds.put(R.id.name_right_icon, 8);
        sViewsWithIds.put(R.id.nickname_layout, 9);
        sViewsWithIds.put(R.id.exit_btn, 10);
    }
    // views
    @android.support.annotation.NonNull
    public final android.widget.TextView deviceIdText;
    @android.support.annotation.NonNull
    public final android.widget.Button exitButton;
    @android.support.annotation.NonNull
    public final android.widget.TextView evroraNoText;
    @android.support.annotation.NonNull
    public final android.widget.RelativeLayout logoLayout;
    @android.support.annotation.NonNull
    public final android.widget.ImageButton logoRightIcon;
    @android.support.annotation.NonNull
    private final android.widget.RelativeLayout rootLayout;
    @android.support.annotation.NonNull
    public final android.widget.ImageButton nameRightIcon;
    @android.support.annotation.NonNull
    public final android.widget.ImageView logoImage;
    @android.support.annotation.NonNull
    public final android.widget.TextView nicknameText;
    @android.support.annotation.NonNull
    public final android.widget.RelativeLayout nicknameLayout;
    @android.support.annotation.NonNull
    public final android.widget.RelativeLayout usernameLayout;
    // variables
    @android.support.annotation.Nullable
    private UserCenterEntry mEntry;

    public UserCenterBinding(@android.support.annotation.NonNull android.databinding.DataBindingComponent bindingComponent, @android.support.annotation.NonNull View root) {
        super(bindingComponent, root, 0);
        // 11 slots: the root at 0, the bound text views at 1 to 3, and the id-mapped views at 4 to
        // 10.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.deviceIdText = (android.widget.TextView) bindings[3];
        this.deviceIdText.setTag(null);
        this.exitButton = (android.widget.Button) bindings[10];
        this.evroraNoText = (android.widget.TextView) bindings[2];
        this.evroraNoText.setTag(null);
        this.logoLayout = (android.widget.RelativeLayout) bindings[4];
        this.logoRightIcon = (android.widget.ImageButton) bindings[6];
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameRightIcon = (android.widget.ImageButton) bindings[8];
        this.logoImage = (android.widget.ImageView) bindings[5];
        this.nicknameText = (android.widget.TextView) bindings[1];
        this.nicknameText.setTag(null);
        this.nicknameLayout = (android.widget.RelativeLayout) bindings[9];
        this.usernameLayout = (android.widget.RelativeLayout) bindings[7];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-refresh bit. executeBindings tests the mask 0x3, so this bit
                // alone rebinds all three text views even if setEntry was never called.
                mDirtyFlags = 0x2L;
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
    public boolean setVariable(int variableId, @android.support.annotation.Nullable Object variable)  {
        boolean variableSet = true;
        // Id 1 is the only variable this binding accepts; any other id returns false and leaves
        // the binding unchanged. An object with id 1 that is not a UserCenterEntry throws
        // ClassCastException.
        if (1 == variableId) {
            setEntry((UserCenterEntry) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setEntry(@android.support.annotation.Nullable UserCenterEntry Entry) {
        this.mEntry = Entry;
        synchronized(this) {
            // The OR keeps a pending 0x2 from invalidateAll. For example, 0x2 | 0x1 gives 0x3, and
            // the next rebind still sees both bits.
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners with the same id 1 that setVariable routes to this method.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @android.support.annotation.Nullable
    public UserCenterEntry getEntry() {
        return mEntry;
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
        java.lang.String userEntryNickname = null;
        // mEntry is read once into a local, so all three getters see the same entry even if
        // setEntry swaps it during the pass.
        UserCenterEntry entry = mEntry;
        java.lang.String userEntryKingcoinno = null;
        java.lang.String userEntryDeviceid = null;

        // With flag 0x1 (new entry) or 0x2 (invalidateAll), the AND with 0x3 is nonzero; with 0,
        // nothing is read or written. A null entry leaves all three strings null.
        if ((dirtyFlags & 0x3L) != 0) {
                if (entry != null) {
                    // read entry.nickname
                    userEntryNickname = entry.getNickname();
                    // read entry.kingcoinno
                    userEntryKingcoinno = entry.getKingcoinno();
                    // read entry.deviceid
                    userEntryDeviceid = entry.getDeviceid();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Each text view receives its string, or null when there is no entry. evroraNoText
            // shows the kingcoinno value.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.deviceIdText, userEntryDeviceid);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.evroraNoText, userEntryKingcoinno);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nicknameText, userEntryNickname);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): entry
        flag 1 (0x2L): null
    flag mapping end*/
}

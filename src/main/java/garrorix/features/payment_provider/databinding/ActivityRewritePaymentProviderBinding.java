/*
 * Binds the payment-provider activity layout to typed fields. inflate loads the layout, optionally
 * adds it to a parent, and passes the root to bind. bind looks up the fragment container and the
 * toolbar by ID and throws if either is absent. The resulting object holds the root LinearLayout
 * twice, as rootView and coordinator, and every field is final once built.
 */
package garrorix.features.payment_provider.databinding;

import garrorix.features.payment_provider.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

/**
 * ViewBinding for {@code activity_rewrite_payment_provider.xml}.
 * <p>
 * The root LinearLayout is also exposed as {@code coordinator}.
 */
public final class ActivityRewritePaymentProviderBinding implements ViewBinding {

    /** Root view returned by getRoot(). */
    private final LinearLayout rootView;

    /** The root LinearLayout itself. */
    public final LinearLayout coordinator;

    /** Container for child fragments. */
    public final LinearLayout llPaymentProviderFragmentContainer; // @+id/ll_payment_provider_fragment_container

    /**
     * Required view; bind throws before construction if no view with this ID exists under the
     * root.
     */
    public final Toolbar toolbar;            // @+id/toolbar

    /**
     * Private, so instances come only from bind, after both child lookups have succeeded.
     */
    private ActivityRewritePaymentProviderBinding(
            @NonNull LinearLayout rootView,
            @NonNull LinearLayout coordinator,
            @NonNull LinearLayout llPaymentProviderFragmentContainer,
            @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.coordinator = coordinator;
        this.llPaymentProviderFragmentContainer = llPaymentProviderFragmentContainer;
        this.toolbar = toolbar;
    }

    /**
     * Returns the same object as the public coordinator field.
     */
    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    // ── Inflate helpers ──────────────────────────────────────────────────────

    @NonNull
    public static ActivityRewritePaymentProviderBinding inflate(
            @NonNull LayoutInflater inflater) {
        // A null parent and false yield a detached view that gets no layout params from any
        // parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityRewritePaymentProviderBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_rewrite_payment_provider, parent, false);
        // Passing true requires a non-null parent, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityRewritePaymentProviderBinding bind(@NonNull View rootView) {
        // The root view itself serves as the coordinator
        LinearLayout coordinator = (LinearLayout) rootView;

        // The cast runs before the null check, so a view of another class with this ID throws
        // ClassCastException instead.
        LinearLayout container = (LinearLayout) rootView
                .findViewById(R.id.ll_payment_provider_fragment_container);
        if (container == null) {
            throw new NullPointerException(
                    "Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.ll_payment_provider_fragment_container));
        }

        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        if (toolbar == null) {
            throw new NullPointerException(
                    "Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.toolbar));
        }

        // The root is passed twice so that getRoot and coordinator refer to the same view.
        return new ActivityRewritePaymentProviderBinding(
                coordinator, coordinator, container, toolbar);
    }
}

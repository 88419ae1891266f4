/*
 * Binds the payment-selection layout, whose root is a CoordinatorLayout, to typed fields. The
 * fields are a loading view, an add-payment FAB, a LinearLayout container and a ListView of cards.
 * inflate loads the layout and hands its root to bind. bind resolves the four children by ID and
 * throws on the first missing one. Construction is private, so every instance has all four views
 * non-null.
 */
package garrorix.features.payment_provider.databinding;

import garrorix.features.payment_provider.R;
import garrorix.libraries.ui_components.components.customloadingview.CustomLoadingView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * ViewBinding for {@code fragment_rewrite_select_payment.xml}.
 * <p>
 * FIELDS:
 *   clv_select_card  — CustomLoadingView
 *   fab_add_payment  — FloatingActionButton
 *   ll_select_payment — LinearLayout
 *   select_card_list_view — ListView
 */
public final class FragmentRewriteSelectPaymentBinding implements ViewBinding {

    /** Root view of this layout. */
    private final CoordinatorLayout rootView;

    /**
     * Its class comes from the project's UI-components library; bind casts to it directly, so the
     * XML must declare this exact type or a subclass.
     */
    public final CustomLoadingView clvSelectCard;           // @+id/clv_select_card

    public final FloatingActionButton fabAddPayment;       // @+id/fab_add_payment

    public final LinearLayout llSelectPayment;             // @+id/ll_select_payment

    public final ListView selectCardListView;              // @+id/select_card_list_view

    /**
     * Arguments are positional; only bind calls this, after each lookup has passed its null check.
     */
    private FragmentRewriteSelectPaymentBinding(
            @NonNull CoordinatorLayout rootView,
            @NonNull CustomLoadingView clvSelectCard,
            @NonNull FloatingActionButton fabAddPayment,
            @NonNull LinearLayout llSelectPayment,
            @NonNull ListView selectCardListView) {
        this.rootView = rootView;
        this.clvSelectCard = clvSelectCard;
        this.fabAddPayment = fabAddPayment;
        this.llSelectPayment = llSelectPayment;
        this.selectCardListView = selectCardListView;
    }

    /**
     * Covariant override; callers get the CoordinatorLayout without casting.
     */
    @NonNull
    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    // ── Inflate helpers ──────────────────────────────────────────────────────

    @NonNull
    public static FragmentRewriteSelectPaymentBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Detached result; the caller is responsible for adding getRoot to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentRewriteSelectPaymentBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Layout: fragment_rewrite_select_payment.xml
        // Root: CoordinatorLayout
        View root = inflater.inflate(R.layout.fragment_rewrite_select_payment, parent, false);
        // A true flag with a null parent reaches addView on null; pass a real parent whenever this
        // is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentRewriteSelectPaymentBinding bind(@NonNull View rootView) {
        // Checks run in field order, clv, fab, ll, then list; a layout missing the FAB and the
        // list reports only the FAB.
        CustomLoadingView clvSelectCard = (CustomLoadingView) rootView
                .findViewById(R.id.clv_select_card);
        if (clvSelectCard == null) {
            throw new NullPointerException(
                    "Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.clv_select_card));
        }

        FloatingActionButton fabAddPayment = (FloatingActionButton) rootView
                .findViewById(R.id.fab_add_payment);
        if (fabAddPayment == null) {
            throw new NullPointerException(
                    "Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.fab_add_payment));
        }

        LinearLayout llSelectPayment = (LinearLayout) rootView
                .findViewById(R.id.ll_select_payment);
        if (llSelectPayment == null) {
            throw new NullPointerException(
                    "Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.ll_select_payment));
        }

        // A view with this ID that is not a ListView throws ClassCastException before the null
        // check.
        ListView selectCardListView = (ListView) rootView
                .findViewById(R.id.select_card_list_view);
        if (selectCardListView == null) {
            throw new NullPointerException(
                    "Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.select_card_list_view));
        }

        // The root cast comes last, so a root of another class surfaces only after all four
        // children were found.
        return new FragmentRewriteSelectPaymentBinding(
                (CoordinatorLayout) rootView, clvSelectCard, fabAddPayment, llSelectPayment, selectCardListView);
    }
}

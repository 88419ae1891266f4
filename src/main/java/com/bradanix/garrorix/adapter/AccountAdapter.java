/*
 * Backs an account menu list in which each row is one AccountItemType. The enum supplies each
 * row's text, whether it is a header, and the fragment that opens when the row is chosen. The
 * adapter inflates or reuses a simple text row and styles it as a header or as a clickable entry.
 * Clicks on clickable rows are passed to AccountAdapterListener as the enum value, and the
 * listener decides what to open. Headers get no click listener.
 */
package com.bradanix.GarroRix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.fragments.AblFragment;
import com.bradanix.GarroRix.fragments.RewriteAccountMusicRequestsFragment;
import com.bradanix.GarroRix.fragments.RewriteAccountPasswordFragment;
import com.bradanix.GarroRix.fragments.RewriteAccountRedeemPromoCodeNoLocationFragment;
import com.bradanix.GarroRix.fragments.RewriteAccountRedeemPromoCodesFragment;
import com.bradanix.GarroRix.fragments.RewriteAccountSettingsFragment;
import com.bradanix.GarroRix.fragments.RewriteAccountUserProfileFragment;
import com.bradanix.GarroRix.fragments.RewritePaymentProviderSelectFragment;
import com.bradanix.GarroRix.fragments.RewriteTransactionsFragment;
import com.bradanix.GarroRix.util.SharedPrefManager;
import com.bradanix.GarroRix.util.Util;

import java.util.ArrayList;
import java.util.List;

public class AccountAdapter extends BaseAdapter {
  public interface AccountAdapterListener {
    void onItemSelected(Object data);
  }

  /**
   * Each id equals the constant's position, 0 through 13; getFromId maps stored ids back to
   * constants.
   */
  public enum AccountItemType {
    MANAGE_ACCOUNT(0), USER_PROFILE(1), PASSWORD(2), SETTINGS(3), PAYMENT_HEADER(4), PAYMENT_OPTIONS(5), REDEEM_PROMO_CODES(6),
    TRANSACTION_HISTORY(7), INFORMATION(8), HELP(9), MUSIC_REQUESTS(10), TERMS_OF_SERVICE(11), PRIVACY_POLICY(12), SIGN_OUT(13);

    private final int id;

    /**
     * A linear search over all constants; an unknown id, such as 99, yields MANAGE_ACCOUNT rather
     * than null.
     */
    public static AccountItemType getFromId(int id) {
      for (AccountItemType accountItemType : AccountItemType.values()) {
        if (accountItemType.getId() == id) {
          return accountItemType;
        }
      }
      return MANAGE_ACCOUNT;
    }

    AccountItemType(int id) {
      this.id = id;
    }

    public int getId() {
      return id;
    }

    /**
     * Every constant has a case, so the empty default is never returned. MANAGE_ACCOUNT and
     * PAYMENT_HEADER are upper-cased, and INFORMATION is formatted with the app version name.
     */
    public String getSettingText(Context context) {
      String settingText = "";
      switch (this) {
        case USER_PROFILE:
          settingText = context.getString(R.string.accountUserProfile);
          break;
        case PASSWORD:
          settingText = context.getString(R.string.accountPassword);
          break;
        case MANAGE_ACCOUNT:
          settingText = context.getString(R.string.accountHeaderManageAccount).toUpperCase();
          break;
        case SETTINGS:
          settingText = context.getString(R.string.accountSetting);
          break;
        case PAYMENT_HEADER:
          settingText = context.getString(R.string.paymentPayment).toUpperCase();
          break;
        case PAYMENT_OPTIONS:
          settingText = context.getString(R.string.accountManageCards);
          break;
        case REDEEM_PROMO_CODES:
          settingText = context.getString(R.string.accountRedeemPromoCode);
          break;
        case TRANSACTION_HISTORY:
          settingText = context.getString(R.string.accountTransactionHistory);
          break;
        case INFORMATION:
          settingText = context.getString(R.string.accountHeaderInformation, Util.versionNameRetriever.getVersionName());
          break;
        case HELP:
          settingText = context.getString(R.string.accountHelp);
          break;
        case MUSIC_REQUESTS:
          settingText = context.getString(R.string.accountMusicRequests);
          break;
        case TERMS_OF_SERVICE:
          settingText = context.getString(R.string.accountTermsOfService);
          break;
        case PRIVACY_POLICY:
          settingText = context.getString(R.string.accountPrivacyPolicy);
          break;
        case SIGN_OUT:
          settingText = context.getString(R.string.accountSignOut);
          break;
      }

      return settingText;
    }

    /**
     * Exactly three constants are headers; getView makes them unclickable and draws them gray at
     * 14 sp.
     */
    public boolean isHeader() {
      return (this == INFORMATION || this == MANAGE_ACCOUNT || this == PAYMENT_HEADER);
    }

    /**
     * Builds a new fragment on each call. It returns null for the three headers and for HELP,
     * TERMS_OF_SERVICE, PRIVACY_POLICY and SIGN_OUT, so callers must handle those items without a
     * fragment.
     */
    public AblFragment getFragment() {
      AblFragment fragment = null;
      switch (this) {
        case MANAGE_ACCOUNT:
          fragment = null;
          break;
        case USER_PROFILE:
          fragment = RewriteAccountUserProfileFragment.newInstance();
          break;
        case PASSWORD:
          fragment = RewriteAccountPasswordFragment.newInstance();
          break;
        case SETTINGS:
          fragment = RewriteAccountSettingsFragment.newInstance();
          break;
        case PAYMENT_HEADER:
          fragment = null;
          break;
        case PAYMENT_OPTIONS:
          List<Object> savedCards = new ArrayList<>();
          fragment = RewritePaymentProviderSelectFragment.newInstance(true);
          break;
        case REDEEM_PROMO_CODES:
          // The choice is made at call time from the stored checked-in location: with no location,
          // the no-location variant is used.
          if (SharedPrefManager.getCheckedInLocation() == null) {
            fragment = RewriteAccountRedeemPromoCodeNoLocationFragment.newInstance();
          } else {
            fragment = RewriteAccountRedeemPromoCodesFragment.newInstance();
          }
          break;
        case TRANSACTION_HISTORY:
          fragment = RewriteTransactionsFragment.newInstance();
          break;
        case INFORMATION:
          fragment = null;
          break;
        case HELP:
          fragment = null;
          break;
        case MUSIC_REQUESTS:
          fragment = RewriteAccountMusicRequestsFragment.newInstance();
          break;
        case TERMS_OF_SERVICE:
          fragment = null;
          break;
        case PRIVACY_POLICY:
          fragment = null;
          break;
        case SIGN_OUT:
          fragment = null;
          break;
      }
      return fragment;
    }
  }

  /**
   * Caches the row's views so a recycled row skips findViewById.
   */
  static class ViewHolderItem {
    LinearLayout baseItem;
    TextView mainTextView;
    View dividerView;
  }

  private Context context;
  private List<AccountItemType> mItems;
  /**
   * May be null; clicks are then ignored.
   */
  protected AccountAdapterListener mListener;

  public AccountAdapter(Context context, List<AccountItemType> items,
                        AccountAdapterListener l) {
    this.context = context;
    this.mItems = items;
    this.mListener = l;
  }

  @Override
  public int getCount() {
    return mItems.size();
  }

  @Override
  public Object getItem(int position) {
    return mItems.get(position);
  }

  @Override
  public long getItemId(int position) {
    // Ids are just positions, so they are not stable if the list changes.
    return position;
  }

  @Override
  public View getView(int position, View view, ViewGroup parent) {
    View ret;
    ViewHolderItem viewHolder;
    final AccountItemType accountSetting = (AccountItemType) getItem(position);

    LayoutInflater inflater = ((LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE));

    // A new row stores its holder in a tag keyed by the layout id, and a recycled row reads it
    // back from the same key.
    if (view == null) {
      viewHolder = new ViewHolderItem();
      ret = inflater.inflate(R.layout.list_item_generic_text, null);

      viewHolder.baseItem = (LinearLayout) ret
          .findViewById(R.id.ll_base_item);

      viewHolder.mainTextView = (TextView) ret
          .findViewById(R.id.tv_generic_text);

      viewHolder.dividerView = ret
          .findViewById(R.id.view_divider);

      ret.setTag(R.layout.list_item_generic_text, viewHolder);
    } else {
      ret = view;
      viewHolder = (ViewHolderItem) ret.getTag(R.layout.list_item_generic_text);
    }

    // Row text is resolved with the parent's context, while inflation and the header color use the
    // adapter's context.
    Context viewContext = parent.getContext();
    viewHolder.mainTextView.setText(accountSetting.getSettingText(viewContext));
    // Rows are recycled, so the divider is reset here and turned back on only for SIGN_OUT and
    // headers.
    viewHolder.dividerView.setVisibility(View.GONE);
    if (!accountSetting.isHeader()) {
      // A fresh listener on each bind captures this row's item, replacing any listener left from
      // the row's previous item.
      viewHolder.baseItem.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          if (mListener != null) {
            mListener.onItemSelected(accountSetting);
          }
        }
      });
      // SIGN_OUT is the only entry with a divider and the negative text style.
      if (accountSetting == AccountItemType.SIGN_OUT) {
        viewHolder.dividerView.setVisibility(View.VISIBLE);
        TextViewCompat.setTextAppearance(viewHolder.mainTextView, R.style.TextNegative);
      } else if (!accountSetting.isHeader()) {
        TextViewCompat.setTextAppearance(viewHolder.mainTextView, R.style.TextPrimary);
      }
      // setTextSize with a plain float uses sp units, so entries are 16 sp.
      viewHolder.mainTextView.setTextSize(16);

    } else {
      // The listener is cleared so that a recycled row turned into a header cannot still fire a
      // previous item's click.
      viewHolder.baseItem.setOnClickListener(null);
      viewHolder.dividerView.setVisibility(View.VISIBLE);
      viewHolder.mainTextView.setTextColor(context.getResources().getColor(R.color.lightGray));
      viewHolder.mainTextView.setTextSize(14);
    }
    return ret;
  }
}

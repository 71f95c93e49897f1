/*
 * Finds the data-binding class for an inflated layout, after checking that the view's tag belongs
 * to that layout id. A static HashMap, filled once when the class is loaded, maps each root tag
 * string to its layout id. getLayoutId reads that map. getDataBinder first checks the map's values
 * to reject ids it does not know, then compares the view's tag through getLayoutId, and only then
 * lets a switch create the binding for the root view. The View[] overload never binds anything,
 * and convertBrIdToString names four fixed ids.
 */
package android.databinding;

import android.view.View;

import com.evrora.R;
import com.evrora.databinding.*;

import java.util.HashMap;

/**
 * What the data binding compiler generates for the app: maps each bound layout to its binding
 * class, and the processed layout root tags ("layout/<name>_0") back to the layout ids.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Keys are the exact tag strings found on the layouts' root views, and values are layout ids.
     * The map is filled only in the static block and is only read afterwards, and class
     * initialisation completes before any lookup, so reads need no locking.
     */
    private static final HashMap<String, Integer> LAYOUT_IDS = new HashMap<>();

    static {
        // Each key is "layout/", then the layout file name, then "_0". A tag that differs in any
        // character, including case, is not found, and getLayoutId returns 0 for it.
        LAYOUT_IDS.put("layout/activity_about_0", R.layout.activity_about);
        LAYOUT_IDS.put("layout/activity_add_alipaywechat_payment_0", R.layout.activity_add_alipaywechat_payment);
        LAYOUT_IDS.put("layout/activity_add_bankpayment_0", R.layout.activity_add_bankpayment);
        LAYOUT_IDS.put("layout/activity_add_friends_0", R.layout.activity_add_friends);
        LAYOUT_IDS.put("layout/activity_add_paypal_layout_0", R.layout.activity_add_paypal_layout);
        LAYOUT_IDS.put("layout/activity_balance_item_0", R.layout.activity_balance_item);
        LAYOUT_IDS.put("layout/activity_balance_recharge_0", R.layout.activity_balance_recharge);
        LAYOUT_IDS.put("layout/activity_balance_withdraw_0", R.layout.activity_balance_withdraw);
        LAYOUT_IDS.put("layout/activity_billing_details_0", R.layout.activity_billing_details);
        LAYOUT_IDS.put("layout/activity_buy_0", R.layout.activity_buy);
        LAYOUT_IDS.put("layout/activity_buy_chat_0", R.layout.activity_buy_chat);
        LAYOUT_IDS.put("layout/activity_buy_orderlist_0", R.layout.activity_buy_orderlist);
        LAYOUT_IDS.put("layout/activity_chat_0", R.layout.activity_chat);
        LAYOUT_IDS.put("layout/activity_chatdetail_0", R.layout.activity_chatdetail);
        LAYOUT_IDS.put("layout/activity_coindetails_0", R.layout.activity_coindetails);
        LAYOUT_IDS.put("layout/activity_contacts_0", R.layout.activity_contacts);
        LAYOUT_IDS.put("layout/activity_creatgroup_0", R.layout.activity_creatgroup);
        LAYOUT_IDS.put("layout/activity_exchange_0", R.layout.activity_exchange);
        LAYOUT_IDS.put("layout/activity_forgot_paypsd_0", R.layout.activity_forgot_paypsd);
        LAYOUT_IDS.put("layout/activity_fragment_0", R.layout.activity_fragment);
        LAYOUT_IDS.put("layout/activity_gift_reward_0", R.layout.activity_gift_reward);
        // The order of entries does not matter to the HashMap. Adding a layout needs both an entry
        // here and a case in getDataBinder's switch. A layout that is in the map but has no case
        // gets past both tag checks and still ends with null.
        LAYOUT_IDS.put("layout/activity_guide_0", R.layout.activity_guide);
        LAYOUT_IDS.put("layout/activity_im_code_0", R.layout.activity_im_code);
        LAYOUT_IDS.put("layout/activity_im_userinfo_0", R.layout.activity_im_userinfo);
        LAYOUT_IDS.put("layout/activity_imagegallery_0", R.layout.activity_imagegallery);
        LAYOUT_IDS.put("layout/activity_invitations_0", R.layout.activity_invitations);
        LAYOUT_IDS.put("layout/activity_login_0", R.layout.activity_login);
        LAYOUT_IDS.put("layout/activity_main_0", R.layout.activity_main);
        LAYOUT_IDS.put("layout/activity_ordersummary_0", R.layout.activity_ordersummary);
        LAYOUT_IDS.put("layout/activity_paypsd_0", R.layout.activity_paypsd);
        LAYOUT_IDS.put("layout/activity_receive_0", R.layout.activity_receive);
        LAYOUT_IDS.put("layout/activity_recyclerview_0", R.layout.activity_recyclerview);
        LAYOUT_IDS.put("layout/activity_reward_0", R.layout.activity_reward);
        LAYOUT_IDS.put("layout/activity_safeset_0", R.layout.activity_safeset);
        LAYOUT_IDS.put("layout/activity_send_0", R.layout.activity_send);
        LAYOUT_IDS.put("layout/activity_set_0", R.layout.activity_set);
        LAYOUT_IDS.put("layout/activity_set_loginpsd_layout_0", R.layout.activity_set_loginpsd_layout);
        LAYOUT_IDS.put("layout/activity_setemail_0", R.layout.activity_setemail);
        LAYOUT_IDS.put("layout/activity_signup_0", R.layout.activity_signup);
        LAYOUT_IDS.put("layout/activity_usercenter_0", R.layout.activity_usercenter);
        LAYOUT_IDS.put("layout/activity_verified_0", R.layout.activity_verified);
        LAYOUT_IDS.put("layout/activity_wallet_layout_0", R.layout.activity_wallet_layout);
        LAYOUT_IDS.put("layout/activity_web_0", R.layout.activity_web);
        // The non-activity layouts from here on follow the same key pattern. A key must match the
        // tag on that layout's root view, not the name of the binding class that the switch picks.
        LAYOUT_IDS.put("layout/baidu_native_layout_0", R.layout.baidu_native_layout);
        LAYOUT_IDS.put("layout/balance_detail_item_0", R.layout.balance_detail_item);
        LAYOUT_IDS.put("layout/balance_item_layout_0", R.layout.balance_item_layout);
        LAYOUT_IDS.put("layout/buy_dialog_layout_0", R.layout.buy_dialog_layout);
        LAYOUT_IDS.put("layout/buy_item_layout_0", R.layout.buy_item_layout);
        LAYOUT_IDS.put("layout/buy_item_quick_buy_0", R.layout.buy_item_quick_buy);
        LAYOUT_IDS.put("layout/buy_message_include_layout_0", R.layout.buy_message_include_layout);
        LAYOUT_IDS.put("layout/coindetail_fragment_0", R.layout.coindetail_fragment);
        LAYOUT_IDS.put("layout/contacts_item_layout_0", R.layout.contacts_item_layout);
        LAYOUT_IDS.put("layout/discover_banner_item_0", R.layout.discover_banner_item);
        LAYOUT_IDS.put("layout/exchange_item_layout_0", R.layout.exchange_item_layout);
        LAYOUT_IDS.put("layout/exchangehistory_item_layout_0", R.layout.exchangehistory_item_layout);
        LAYOUT_IDS.put("layout/fast_tran_item_layout_0", R.layout.fast_tran_item_layout);
        LAYOUT_IDS.put("layout/fast_tran_item_receive_layout_0", R.layout.fast_tran_item_receive_layout);
        // fragment_billing_complete and fragment_billing_inprogress look alike, but the switch
        // gives them different classes, OrderDetailBinding2 and OrderDetailBinding.
        LAYOUT_IDS.put("layout/fragment_billing_complete_0", R.layout.fragment_billing_complete);
        LAYOUT_IDS.put("layout/fragment_billing_inprogress_0", R.layout.fragment_billing_inprogress);
        LAYOUT_IDS.put("layout/fragment_billing_submit_0", R.layout.fragment_billing_submit);
        LAYOUT_IDS.put("layout/fragment_buy_end_0", R.layout.fragment_buy_end);
        LAYOUT_IDS.put("layout/fragment_buy_inpayment_0", R.layout.fragment_buy_inpayment);
        LAYOUT_IDS.put("layout/fragment_buy_orderlist_0", R.layout.fragment_buy_orderlist);
        LAYOUT_IDS.put("layout/fragment_buy_unpaid_0", R.layout.fragment_buy_unpaid);
        LAYOUT_IDS.put("layout/fragment_buy_wait_0", R.layout.fragment_buy_wait);
        LAYOUT_IDS.put("layout/fragment_discover_0", R.layout.fragment_discover);
        LAYOUT_IDS.put("layout/fragment_exchange_0", R.layout.fragment_exchange);
        LAYOUT_IDS.put("layout/fragment_fase_transcation_0", R.layout.fragment_fase_transcation);
        LAYOUT_IDS.put("layout/fragment_message_0", R.layout.fragment_message);
        LAYOUT_IDS.put("layout/fragment_my_0", R.layout.fragment_my);
        LAYOUT_IDS.put("layout/fragment_qexchange_0", R.layout.fragment_qexchange);
        LAYOUT_IDS.put("layout/fragment_wallet_0", R.layout.fragment_wallet);
        LAYOUT_IDS.put("layout/friends_recommend_item_0", R.layout.friends_recommend_item);
        LAYOUT_IDS.put("layout/group_item_layout_0", R.layout.group_item_layout);
        LAYOUT_IDS.put("layout/group_member_add_item_0", R.layout.group_member_add_item);
        LAYOUT_IDS.put("layout/group_member_item_0", R.layout.group_member_item);
        LAYOUT_IDS.put("layout/group_member_item_dialog_0", R.layout.group_member_item_dialog);
        LAYOUT_IDS.put("layout/invitation_item_layout_0", R.layout.invitation_item_layout);
        LAYOUT_IDS.put("layout/notice_item_layout_0", R.layout.notice_item_layout);
        LAYOUT_IDS.put("layout/order_list_item_layout_0", R.layout.order_list_item_layout);
        LAYOUT_IDS.put("layout/payaccount_item_layout_0", R.layout.payaccount_item_layout);
        LAYOUT_IDS.put("layout/quick_buy_dialog_layout_0", R.layout.quick_buy_dialog_layout);
        LAYOUT_IDS.put("layout/rate_dialog_layout_0", R.layout.rate_dialog_layout);
        LAYOUT_IDS.put("layout/recharge_currency_item_0", R.layout.recharge_currency_item);
        // recycler_layout is listed before conversation_item here but after it in the switch.
        // Neither the map nor the switch depends on the order of entries.
        LAYOUT_IDS.put("layout/recycler_layout_0", R.layout.recycler_layout);
        LAYOUT_IDS.put("layout/conversation_item_0", R.layout.conversation_item);
        LAYOUT_IDS.put("layout/reward_history_item_layout_0", R.layout.reward_history_item_layout);
        LAYOUT_IDS.put("layout/show_assetslist_item_layout_0", R.layout.show_assetslist_item_layout);
        LAYOUT_IDS.put("layout/wallet_history_item_layout_0", R.layout.wallet_history_item_layout);
        // 90 entries are put in this block, and the switch in getDataBinder has 90 cases.
        LAYOUT_IDS.put("layout/wallet_item_layout_0", R.layout.wallet_item_layout);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // containsValue scans every value, a linear pass over all entries on each call. An id not
        // found here returns null before the view's tag is even read.
        if (!LAYOUT_IDS.containsValue(layoutId)) {
            return null;
        }
        Object tag = view.getTag();
        // A view without a tag is treated as a hard error instead of yielding null, unlike an
        // unknown layout id.
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        // A non-String tag is passed as null, so getLayoutId returns 0. That can never equal a
        // mapped layout id, because resource ids are never 0, so the call throws. For example,
        // R.layout.activity_login with the tag "layout/activity_login_0" passes, while the same id
        // with "layout/activity_main_0" throws, and the message shows both the id and the tag
        // received.
        if (getLayoutId(tag instanceof String ? (String) tag : null) != layoutId) {
            throw new IllegalArgumentException("The tag for layout " + layoutId + " is invalid. Received: " + tag);
        }
        // By this point the tag is known to belong to layoutId, so each case only picks a class
        // and passes it the component and the root view.
        switch (layoutId) {
            case R.layout.activity_about:
                // Binding class names here do not follow the layout names. For example,
                // activity_about is bound by ContentLayoutBinding, so look up a layout's class in
                // this switch instead of deriving it from the name.
                return new ContentLayoutBinding(component, view);
            case R.layout.activity_add_alipaywechat_payment:
                return new EditFormBinding(component, view);
            case R.layout.activity_add_bankpayment:
                return new BankAccountFormBinding(component, view);
            case R.layout.activity_add_friends:
                return new ButtonLayoutBinding(component, view);
            case R.layout.activity_add_paypal_layout:
                return new NameFormBinding(component, view);
            case R.layout.activity_balance_item:
                return new WalletBinding(component, view);
            case R.layout.activity_balance_recharge:
                return new RechargeBinding(component, view);
            case R.layout.activity_balance_withdraw:
                return new WithdrawBinding(component, view);
            case R.layout.activity_billing_details:
                return new SwipeContainerBinding(component, view);
            case R.layout.activity_buy:
                return new CoinListBinding(component, view);
            case R.layout.activity_buy_chat:
                return new ChatBinding(component, view);
            case R.layout.activity_buy_orderlist:
                return new MainPagerBinding(component, view);
            case R.layout.activity_chat:
                return new ChatInputBinding(component, view);
            case R.layout.activity_chatdetail:
                return new SettingsBinding(component, view);
            case R.layout.activity_coindetails:
                return new CoinDetailBinding(component, view);
            case R.layout.activity_contacts:
                return new GroupListBinding(component, view);
            case R.layout.activity_creatgroup:
                return new ContactGroupBinding(component, view);
            case R.layout.activity_exchange:
                return new TradeBinding(component, view);
            case R.layout.activity_forgot_paypsd:
                return new PasswordBinding(component, view);
            case R.layout.activity_fragment:
                return new ContainerBinding(component, view);
            case R.layout.activity_gift_reward:
                return new HomeAdBinding(component, view);
            case R.layout.activity_guide:
                // activity_guide uses RecyclerLayoutBinding, activity_recyclerview uses
                // RecyclerScreenBinding and recycler_layout uses EmptyStateBinding. Keep these
                // three apart by layout id, since the names are easy to confuse.
                return new RecyclerLayoutBinding(component, view);
            case R.layout.activity_im_code:
                return new CardItemBinding(component, view);
            case R.layout.activity_im_userinfo:
                return new ProfileBinding(component, view);
            case R.layout.activity_imagegallery:
                return new ImageZoomBinding(component, view);
            case R.layout.activity_invitations:
                return new InviteBinding(component, view);
            case R.layout.activity_login:
                return new LoginBinding(component, view);
            case R.layout.activity_main:
                return new MainTabBinding(component, view);
            case R.layout.activity_ordersummary:
                return new TransactionDetailBinding(component, view);
            case R.layout.activity_paypsd:
                return new PasswordInputBinding(component, view);
            case R.layout.activity_receive:
                return new ScrollContentBinding(component, view);
            case R.layout.activity_recyclerview:
                return new RecyclerScreenBinding(component, view);
            case R.layout.activity_reward:
                return new ExchangeRewardBinding(component, view);
            case R.layout.activity_safeset:
                return new SecuritySettingsBinding(component, view);
            case R.layout.activity_send:
                return new SendCoinBinding(component, view);
            case R.layout.activity_set:
                // SettingsBinding2, for activity_set, is a different class from SettingsBinding,
                // for activity_chatdetail. Likewise PasswordBinding2 serves activity_setemail and
                // PasswordBinding serves activity_forgot_paypsd.
                return new SettingsBinding2(component, view);
            case R.layout.activity_set_loginpsd_layout:
                return new VerifyCodeBinding(component, view);
            case R.layout.activity_setemail:
                return new PasswordBinding2(component, view);
            case R.layout.activity_signup:
                return new SignUpBinding(component, view);
            case R.layout.activity_usercenter:
                return new UserCenterBinding(component, view);
            case R.layout.activity_verified:
                return new UploadBinding(component, view);
            case R.layout.activity_wallet_layout:
                return new WalletBinding2(component, view);
            case R.layout.activity_web:
                return new WebViewBinding(component, view);
            case R.layout.baidu_native_layout:
                return new BaiduNativeBinding(component, view);
            case R.layout.balance_detail_item:
                return new BalanceDetailItemBinding(component, view);
            case R.layout.balance_item_layout:
                return new BalanceItemLayoutBinding(component, view);
            case R.layout.buy_dialog_layout:
                return new BuyDialogLayoutBinding(component, view);
            case R.layout.buy_item_layout:
                return new ItemDetailBinding(component, view);
            case R.layout.buy_item_quick_buy:
                return new BuyQuickItemBinding(component, view);
            case R.layout.buy_message_include_layout:
                return new OrderInfoBinding(component, view);
            case R.layout.coindetail_fragment:
                return new CoinChartBinding(component, view);
            case R.layout.contacts_item_layout:
                return new FriendItemBinding(component, view);
            case R.layout.discover_banner_item:
                return new BlurShimmerBinding(component, view);
            case R.layout.exchange_item_layout:
                return new ExchangeItemBinding(component, view);
            case R.layout.exchangehistory_item_layout:
                return new ExchangeRecordBinding(component, view);
            case R.layout.fast_tran_item_layout:
                return new CoinPriceItemBinding(component, view);
            case R.layout.fast_tran_item_receive_layout:
                // IconRowBinding belongs to fast_tran_item_receive_layout, while IconRowBinding2
                // further down belongs to group_member_add_item.
                return new IconRowBinding(component, view);
            case R.layout.fragment_billing_complete:
                return new OrderDetailBinding2(component, view);
            case R.layout.fragment_billing_inprogress:
                return new OrderDetailBinding(component, view);
            case R.layout.fragment_billing_submit:
                return new ReceivePageBinding(component, view);
            case R.layout.fragment_buy_end:
                return new BuyMessageBinding(component, view);
            case R.layout.fragment_buy_inpayment:
                return new PayConfirmBinding(component, view);
            case R.layout.fragment_buy_orderlist:
                return new ShimmerListBinding(component, view);
            case R.layout.fragment_buy_unpaid:
                // BuyMessageBinding, BuyMessageBinding2 and BuyMessageNewBinding are three
                // distinct classes, for fragment_buy_end, fragment_buy_unpaid and
                // fragment_buy_wait in that order.
                return new BuyMessageBinding2(component, view);
            case R.layout.fragment_buy_wait:
                return new BuyMessageNewBinding(component, view);
            case R.layout.fragment_discover:
                return new ShadowRecyclerBinding(component, view);
            case R.layout.fragment_exchange:
                return new AppBarRecyclerBinding(component, view);
            case R.layout.fragment_fase_transcation:
                return new SearchPageBinding(component, view);
            case R.layout.fragment_message:
                return new ScrollPageBinding(component, view);
            case R.layout.fragment_my:
                return new MineFragmentBinding(component, view);
            case R.layout.fragment_qexchange:
                return new ExchangeBinding(component, view);
            case R.layout.fragment_wallet:
                return new HomeHeaderBinding(component, view);
            case R.layout.friends_recommend_item:
                return new ReasonItemBinding(component, view);
            case R.layout.group_item_layout:
                return new GroupItemBinding(component, view);
            case R.layout.group_member_add_item:
                return new IconRowBinding2(component, view);
            case R.layout.group_member_item:
                return new CircleAvatarRowBinding(component, view);
            case R.layout.group_member_item_dialog:
                // group_member_item and group_member_item_dialog get separate classes,
                // CircleAvatarRowBinding and CircleAvatarCallbackRowBinding, even though their
                // layout names differ only by the dialog suffix.
                return new CircleAvatarCallbackRowBinding(component, view);
            case R.layout.invitation_item_layout:
                return new RewardHeaderBinding(component, view);
            case R.layout.notice_item_layout:
                return new SummaryRowBinding(component, view);
            case R.layout.order_list_item_layout:
                return new OrderListItemLayoutBinding(component, view);
            case R.layout.payaccount_item_layout:
                return new PayaccountItemLayoutBinding(component, view);
            case R.layout.quick_buy_dialog_layout:
                return new BuyCoinBinding(component, view);
            case R.layout.rate_dialog_layout:
                return new RateDialogBinding(component, view);
            case R.layout.recharge_currency_item:
                return new RechargeCurrencyItemBinding(component, view);
            case R.layout.conversation_item:
                return new ConversationItemBinding(component, view);
            case R.layout.recycler_layout:
                return new EmptyStateBinding(component, view);
            case R.layout.reward_history_item_layout:
                return new RewardHistoryItemLayoutBinding(component, view);
            case R.layout.show_assetslist_item_layout:
                return new ShowAssetslistItemLayoutBinding(component, view);
            case R.layout.wallet_history_item_layout:
                return new WalletHistoryItemLayoutBinding(component, view);
            case R.layout.wallet_item_layout:
                return new WalletItemLayoutBinding(component, view);
        }
        // Reached only for an id that is in LAYOUT_IDS but has no case above. The caller then gets
        // null, just as for an unknown layout.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Returns null for every id, so no layout here can be bound from several root views.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag maps to 0, the value that stands for no layout. This covers a non-String tag,
        // which getDataBinder converts to null.
        if (tag == null) {
            return 0;
        }
        Integer id = LAYOUT_IDS.get(tag);
        // Unknown tags also give 0. The null check comes before unboxing, so a missing key never
        // causes a NullPointerException.
        return id == null ? 0 : id;
    }

    @Override
    public String convertBrIdToString(int id) {
        // Names for ids 0 to 3. Id 0 is "_all", the id that refers to every bindable property at
        // once. Any other id returns null.
        switch (id) {
            case 0: return "_all";
            case 1: return "entry";
            case 2: return "fragment";
            case 3: return "item";
            default: return null;
        }
    }
}

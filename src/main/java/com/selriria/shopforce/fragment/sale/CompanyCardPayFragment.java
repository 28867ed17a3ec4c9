/*
 * Lets the user pay an order with company cards, keeping a list of cards and tracking how much of
 * the order they cover. Card numbers are typed on a custom keyboard view. startVerifyCard passes
 * the typed number to a verify listener, and cardVerified then adds the checked card to the list.
 * All card payments together may not exceed the limit, which is the total money times the pay
 * coefficient. Each added card's applied share is taken from the inherited notPaidMoney, and
 * deleting a card gives it back and reports the new figure to a delete listener. Cards already
 * recorded for the order can be loaded from Realm on a background thread and shown as paid
 * entries.
 */
package com.selriria.shopforce.fragment.sale;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.bean.OrderInfosBean;
import com.selriria.shopforce.callback.KeyboardItemClickListener;
import com.selriria.shopforce.customView.ClearableEditText;
import com.selriria.shopforce.customView.KeyBoardView;
import com.selriria.shopforce.customView.SpacesItemDecoration;
import com.selriria.shopforce.databases.OrderPaymentRealm;
import com.selriria.shopforce.network.response.CompanyCard;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * A payment fragment for company cards. Callers set the total money, the coefficient, the order
 * info and both listeners, and the totals are kept in the double fields below.
 */
public class CompanyCardPayFragment extends BasePaymentFragment {

    private OnCardVerifyListener mCardAddListener;
    private OnCardDeleteListener mCardDeleteListener;
    private ClearableEditText mCardNoInputView;
    private double mTotalMoney;

    private CardAdapter mAdapter;
    private KeyBoardView mKeyboardView;
    private SwipeMenuRecyclerView mListView;

    /**
     * Builds one delete item on the right side of each row; the swipe listener in init treats menu
     * position 0 as this item.
     */
    private SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
            // These are Android's layout constants: -2 is WRAP_CONTENT for the width and -1 is
            // MATCH_PARENT for the height.
            int width = -2;
            int height = -1;
            SwipeMenuItem deleteItem = new SwipeMenuItem(getContext())
                    .setBackground(R.drawable.delete_selector)
                    .setText(" 删除 ")
                    .setWidth(width)
                    .setHeight(height)
                    .setTextColor(Color.WHITE)
                    .setTextSize(18);
            rightMenu.addMenuItem(deleteItem);
        }
    };

    /**
     * Multiplied by mTotalMoney to get the card limit; for example 200 × 0.5 gives 100.
     */
    private double mCardPayCoefficient;
    /**
     * A snapshot of the unpaid amount, taken in setNotPaidMoney and in confirmPay.
     */
    private double mRealNotPaidMoney;
    /**
     * Sum of the full face values (amount, not realAmount) of cards added in this session and not
     * yet paid.
     */
    private double mCardWillPayMoney;

    /**
     * Sum of the amounts loaded from the payment history in Realm.
     */
    private double mCardPaidMoney;

    /**
     * Gives the order number that getCardPaidHistory queries on; while it is null, no history is
     * loaded.
     */
    private OrderInfosBean orderInfos;

    @Override
    protected int getContentViewResourceId() {
        return R.layout.layout_company_card_pay_view;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        init();
    }

    public double getCardPayCoefficient() {
        return mCardPayCoefficient;
    }

    public void setCardPayCoefficient(double coefficient) {
        this.mCardPayCoefficient = coefficient;
    }

    public void setTotalMoney(double totalMoney) {
        this.mTotalMoney = totalMoney;
    }

    /**
     * Wires up the keyboard, the swipeable card list and the input field. mAdapter is created
     * here, so calls that use it need init to have run first.
     */
    private void init() {
        mKeyboardView = (KeyBoardView) findViewById(R.id.company_card_pay_keyboard);
        mKeyboardView.setOnItemClickListener(new KeyboardItemClickListener() {
            @Override
            public void onItemClick(String value) {
                // Key values may be empty. Only the last character of a value is appended, so a
                // key value of "00" adds just "0".
                if (TextUtils.isEmpty(value)) {
                    return;
                }
                String current = mCardNoInputView.getText().toString();
                mCardNoInputView.setText(current + value.substring(value.length() - 1));
            }

            @Override
            public void onDelClick() {

            }
        });

        mListView = (SwipeMenuRecyclerView) findViewById(R.id.company_card_pay_card_list);
        mListView.setHasFixedSize(true);
        mListView.setLayoutManager(new LinearLayoutManager(getContext()));
        mListView.setItemAnimator(new DefaultItemAnimator());
        mListView.addItemDecoration(new SpacesItemDecoration(getContext()));
        mListView.setSwipeMenuItemClickListener(new SwipeMenuItemClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
                // The menu is closed before the delete, so the swiped row does not stay open while
                // the list changes.
                menuBridge.closeMenu();

                int direction = menuBridge.getPosition();
                if (direction == 0) {
                    CardItem item = mAdapter.getItem(adapterPosition);
                    deleteCard(item);
                }
            }
        });
        mListView.setSwipeMenuCreator(mSwipeMenuCreator);
        mAdapter = new CardAdapter(getContext());
        mListView.setAdapter(mAdapter);

        mCardNoInputView = (ClearableEditText) findViewById(R.id.company_card_pay_payment_input);
        // TYPE_NULL stops the system soft keyboard from opening, so the number can only come from
        // the KeyBoardView and the backspace handling below.
        mCardNoInputView.setInputType(InputType.TYPE_NULL);
        mCardNoInputView.setIsBackspace(true);
        mCardNoInputView.setOnDeleteTextListener(new ClearableEditText.OnDeleteTextListener() {
            @Override
            public void didClearText(boolean clearAll, String text) {
                // The text is trimmed first and then loses one character, so backspace on "123"
                // leaves "12", and on an empty field nothing happens.
                String inputText = mCardNoInputView.getText().toString().trim();
                if (inputText.length() > 0) {
                    mCardNoInputView.setText(inputText.substring(0, inputText.length() - 1));
                }
            }
        });
    }

    /**
     * Removes the card and refunds its full value from mCardWillPayMoney unless it was a
     * historical (paid) card. It then reports the new unpaid amount to the delete listener.
     */
    private void deleteCard(CardItem item) {
        if (item == null) {
            return;
        }

        mAdapter.deleteCardItem(item);
        if (!item.isPaid) {
            mCardWillPayMoney -= item.amount;
        }

        // While cards remain, the removed card's applied part goes back into notPaidMoney, unless
        // notPaidMoney already equals the full card limit. Example: limit 100, notPaidMoney 40 and
        // realAmount 60 report 100.
        if (mAdapter.getItemCount() > 0) {
            double totalMoney = 0;
            for (int i = 0; i < mAdapter.getItemCount(); i ++) {
                CardItem cardItem = mAdapter.getItem(i);
                totalMoney += cardItem.amount;
            }
            if (notPaidMoney == mTotalMoney * mCardPayCoefficient) {
                notPaidMoney = notPaidMoney;
            } else {
                notPaidMoney = notPaidMoney + item.realAmount;
            }
            if (mCardDeleteListener != null) {
                mCardDeleteListener.onCardDeleted(notPaidMoney);
            }
        } else {
            if (mCardDeleteListener != null) {
                // When the last card is removed, the reported amount is the unpaid amount plus the
                // part of the removed card's value that was applied.
                mCardDeleteListener.onCardDeleted(notPaidMoney + item.realAmount);
            }
        }

    }

    /**
     * Ignores null cards, and ignores any new card once the cards already count for the whole
     * limit. The card number is read from the input field, so the field must still hold the
     * verified number when this runs.
     */
    public void cardVerified(CompanyCard card) {
        if (card == null) {
            return;
        }

        if (mCardWillPayMoney + mCardPaidMoney >= mTotalMoney * mCardPayCoefficient) {
            return;
        }

        CardItem itemCard = new CardItem();
        itemCard.amount = card.getValue();
        itemCard.cardNumber = mCardNoInputView.getText().toString();

        // Only the unpaid part of a card is applied. With notPaidMoney at 100, a card worth 150
        // gets realAmount 100 and notPaidMoney becomes 0. A card worth 30 instead leaves 70.
        if (card.getValue() > notPaidMoney) {
            itemCard.realAmount = notPaidMoney;
            notPaidMoney = 0;
        } else {
            notPaidMoney = notPaidMoney - card.getValue();
            itemCard.realAmount = card.getValue();
        }

        mAdapter.addCardItem(itemCard);
        // The full face value is counted toward the limit, not realAmount, so a card worth more
        // than the remaining amount uses up its whole value.
        mCardWillPayMoney += itemCard.amount;
        // The input is cleared only after the card has been added, since the number was read from
        // it above.
        mCardNoInputView.setText(null);
    }

    /**
     * Shows a toast and stops when no number has been entered; otherwise the number goes to the
     * verify listener, if one is set.
     */
    public void startVerifyCard() {
        if (TextUtils.isEmpty(mCardNoInputView.getText())) {
            Toast.makeText(getContext(), R.string.company_card_pay_not_input_card_no, Toast.LENGTH_SHORT).show();
            return;
        }
        if (mCardAddListener != null) {
            mCardAddListener.onVerifyCard(mCardNoInputView.getText().toString());
        }
    }

    /**
     * Saves the current notPaidMoney as the real unpaid amount and returns only the cards added in
     * this session. It returns null before init or when the list is empty, and an empty list when
     * every card is historical.
     */
    public List<CardItem> confirmPay() {
        if (mAdapter == null) {
            return null;
        }
        mRealNotPaidMoney = notPaidMoney;
        return mAdapter.getVerifiedCards();
    }


    /**
     * Holds the cards in insertion order, with historical paid cards and newly verified ones in
     * the same list.
     */
    private static class CardAdapter extends RecyclerView.Adapter<CardAdapter.ViewHolder> {
        private List<CardItem> cards;
        private Context context;

        CardAdapter(Context context) {
            this.context = context;
            cards = new ArrayList<>();
        }

        static class ViewHolder extends RecyclerView.ViewHolder {
            TextView cardNoView;
            TextView paymentAmountView;
            TextView cardTypeView;

            public ViewHolder(View itemView) {
                super(itemView);

                cardNoView = (TextView) itemView.findViewById(R.id.company_card_pay_item_card_no);
                paymentAmountView = (TextView) itemView.findViewById(R.id.company_card_pay_item_card_payment_amount);
                cardTypeView = (TextView) itemView.findViewById(R.id.company_card_pay_item_card_type);
            }

            public void bindView(CardItem item) {
                cardNoView.setText(item.cardNumber);
                // Shows the card's full face value, not the part applied to the order.
                paymentAmountView.setText("" + item.amount);
                cardTypeView.setText(item.cardType);
            }
        }

        /**
         * Returns null for any position out of range, which lets deleteCard and onBindViewHolder
         * accept stale positions.
         */
        public CardItem getItem(int position) {
            if (cards != null && position >= 0 && position < cards.size()) {
                return cards.get(position);
            }
            return null;
        }

        public void addCardItems(List<CardItem> items) {
            if (items == null) {
                return;
            }
            cards.addAll(items);
            notifyDataSetChanged();
        }

        public void addCardItem(CardItem item) {
            cards.add(item);
            notifyDataSetChanged();
        }

        /**
         * CardItem does not override equals, so this removes the very instance passed in, not a
         * card with the same number.
         */
        public void deleteCardItem(CardItem item) {
            if (item == null) {
                return;
            }
            cards.remove(item);
            notifyDataSetChanged();
        }

        /**
         * Matches on the card number only, whether the card is paid or new.
         */
        public boolean isExistCard(String cardNo) {
            if (cards == null || cards.isEmpty()) {
                return false;
            }

            for (CardItem item : cards) {
                if (item.cardNumber.equals(cardNo)) {
                    return true;
                }
            }

            return false;
        }

        /**
         * Skips paid entries so that historical payments are not submitted again. Returns null,
         * not an empty list, when there are no cards.
         */
        public List<CardItem> getVerifiedCards() {
            if (cards == null || cards.isEmpty()) {
                return null;
            }

            List<CardItem> result = new ArrayList<>();
            for (CardItem item : cards) {
                if (!item.isPaid) {
                    result.add(item);
                }
            }
            return result;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            CardItem item = getItem(position);
            if (item == null) {
                return;
            }

            holder.bindView(item);
        }

        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.layout_company_card_pay_item, parent, false);

            return new ViewHolder(itemView);
        }

        @Override
        public int getItemCount() {
            return (cards == null || cards.size() <= 0)? 0 : cards.size();
        }
    }

    /**
     * amount is the card's full value. realAmount is the part applied to the order and is set only
     * for cards added through cardVerified. isPaid marks entries loaded from history.
     */
    public static class CardItem {
        public String cardNumber;
        public double amount;
        public double realAmount;
        public String cardType;
        public boolean isPaid;
    }

    public interface OnCardVerifyListener {
        void onVerifyCard(String cardNo);
    }

    public interface OnCardDeleteListener {
        void onCardDeleted(double usableLimit);
    }

    public void setOnCardAddListener(OnCardVerifyListener listener) {
        this.mCardAddListener = listener;
    }

    public void setOnCardDeleteListener(OnCardDeleteListener listener) {
        this.mCardDeleteListener = listener;
    }

    /**
     * Returns true when the typed number is already in the list, and in that case also clears the
     * input as a side effect.
     */
    public boolean isCardAdded() {
        CharSequence cardNo = mCardNoInputView.getText();
        if (mAdapter == null || TextUtils.isEmpty(cardNo) || !mAdapter.isExistCard(cardNo.toString())) {
            return false;
        }

        mCardNoInputView.setText(null);
        return true;
    }

    /**
     * Checks whether adding value would exceed the limit. Example: value 50, new cards 40, paid 20
     * and limit 100 give 110 > 100, so the result is true.
     */
    public boolean isCardBalanceIsMoreThanLimit(double value) {
        return value + mCardWillPayMoney + mCardPaidMoney > mTotalMoney * mCardPayCoefficient;
    }

    @Override
    public void setNotPaidMoney(double notPaidMoney) {
        super.setNotPaidMoney(notPaidMoney);
        // Keeps the snapshot in step with the inherited value, so getRealNotPaidMoney matches it
        // until confirmPay takes a new snapshot.
        mRealNotPaidMoney = notPaidMoney;
    }

    public double getRealNotPaidMoney() {
        return mRealNotPaidMoney;
    }

    public double getCardTotalPaidMoney() {
        return mCardWillPayMoney + mCardPaidMoney;
    }

    public double getCardPayLimit() {
        return mTotalMoney * mCardPayCoefficient;
    }

    /**
     * Runs the Realm query on the io scheduler and delivers the result on the main thread, because
     * the adapter must be changed on the UI thread.
     */
    private void getCardPaidHistory() {
        if (orderInfos == null) {
            return;
        }

        Observable.just(1)
                .map(new Func1<Integer, List<CardItem>>() {
                    @Override
                    public List<CardItem> call(Integer integer) {
                        Realm realm = MyApplication.getRealm();
                        if (realm == null) {
                            return null;
                        }

                        RealmResults<OrderPaymentRealm> paymentItems = null;
                        try {
                            // Selects this order's payments whose code is one of the three listed
                            // codes. The group keeps the or conditions combined with the order
                            // number.
                            paymentItems = realm.where(OrderPaymentRealm.class)
                                    .equalTo("orderNo", orderInfos.getOrder_no())
                                    .beginGroup()
                                        .equalTo("code", "CASH_COUPON")
                                            .or().equalTo("code", "COMPANY_CODE")
                                            .or().equalTo("code", "STORE_CARD")
                                    .endGroup()
                                    .findAll();

                        } catch (Exception e) {
                            // If the query fails, paymentItems stays null, so the map returns null
                            // and addCardItems ignores it.
                            e.printStackTrace();
                        }

                        List<CardItem> cards = null;
                        if (paymentItems != null && !paymentItems.isEmpty()) {
                            // The paid total is reset before summing, so loading again does not
                            // count the same history twice.
                            mCardPaidMoney = 0;
                            cards = new ArrayList<>();
                            for (OrderPaymentRealm item : paymentItems) {
                                CardItem cardItem = new CardItem();
                                cardItem.cardNumber = item.getCompanyCardNo();
                                cardItem.amount = item.getAmount();
                                cardItem.cardType = item.getType();
                                // Marked as paid, so getVerifiedCards leaves this entry out and
                                // deleteCard does not change mCardWillPayMoney for it.
                                cardItem.isPaid = true;

                                cards.add(cardItem);
                                mCardPaidMoney += cardItem.amount;
                            }
                            realm.close();
                        }

                        return cards;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<CardItem>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<CardItem> cardItems) {
                        // Null means there was no history or the query failed; addCardItems
                        // returns early on null.
                        mAdapter.addCardItems(cardItems);
                    }
                });
    }

    public void setOrderInfos(OrderInfosBean orderInfos) {
        this.orderInfos = orderInfos;
    }
}

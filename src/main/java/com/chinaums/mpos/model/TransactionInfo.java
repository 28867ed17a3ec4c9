package com.chinaums.mpos.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.chinaums.mpos.net.base.BaseResponse;
import com.chinaums.mpos.net.base.PayResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 在页面之间传递的交易信息
 */
public class TransactionInfo implements Parcelable {
    /** 交易类型：1 消费，3 补打，4 撤销，5 预授权，6 预授权完成，7 预授权撤销，8 预授权完成撤销，9 取卡号，10 退货，12 预付卡撤销 */
    public int transactionType;
    public String title;
    public String siginTitle;
    public String hint;
    public String orderId;
    public String merOrderId;
    public long amount;
    public String balance;
    public String cardNo;
    public String msgType;
    public String saleType;
    public String orgCode;
    public String operator;
    public String memo;
    public String orderState;
    public String resultDesc;
    public String saleSlipFavorite;
    public String isSupportDebitCard;
    public String hasSignPic;
    public String isNeedSign;
    public String signFile;
    public String signMobileNo;
    public boolean isReprint;
    public boolean isRevocation;
    public boolean isShowEVoucherPage = true;
    public boolean supportICCard;
    public boolean supportOffline;
    public boolean supportQpass;
    public boolean supportReversal;
    public List<String> paperSalesSlipDetails;
    public PayResponse payResponse;

    public TransactionInfo() {
    }

    protected TransactionInfo(Parcel in) {
        transactionType = in.readInt();
        String[] s = in.createStringArray();
        int i = 0;
        title = s[i++]; siginTitle = s[i++]; hint = s[i++]; orderId = s[i++]; merOrderId = s[i++];
        balance = s[i++]; cardNo = s[i++]; msgType = s[i++]; saleType = s[i++]; orgCode = s[i++];
        operator = s[i++]; memo = s[i++]; orderState = s[i++]; resultDesc = s[i++]; saleSlipFavorite = s[i++];
        isSupportDebitCard = s[i++]; hasSignPic = s[i++]; isNeedSign = s[i++]; signFile = s[i++]; signMobileNo = s[i];
        amount = in.readLong();
        boolean[] b = in.createBooleanArray();
        isReprint = b[0]; isRevocation = b[1]; isShowEVoucherPage = b[2]; supportICCard = b[3];
        supportOffline = b[4]; supportQpass = b[5]; supportReversal = b[6];
        paperSalesSlipDetails = in.createStringArrayList();
        payResponse = (PayResponse) in.readParcelable(BaseResponse.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(transactionType);
        dest.writeStringArray(new String[]{title, siginTitle, hint, orderId, merOrderId, balance, cardNo, msgType,
                saleType, orgCode, operator, memo, orderState, resultDesc, saleSlipFavorite, isSupportDebitCard,
                hasSignPic, isNeedSign, signFile, signMobileNo});
        dest.writeLong(amount);
        dest.writeBooleanArray(new boolean[]{isReprint, isRevocation, isShowEVoucherPage, supportICCard,
                supportOffline, supportQpass, supportReversal});
        dest.writeStringList(paperSalesSlipDetails == null ? null : new ArrayList<String>(paperSalesSlipDetails));
        dest.writeParcelable(payResponse, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TransactionInfo> CREATOR = new Creator<TransactionInfo>() {
        @Override
        public TransactionInfo createFromParcel(Parcel in) {
            return new TransactionInfo(in);
        }

        @Override
        public TransactionInfo[] newArray(int size) {
            return new TransactionInfo[size];
        }
    };
}

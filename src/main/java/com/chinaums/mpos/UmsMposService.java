package com.chinaums.mpos;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface UmsMposService extends IInterface {
    abstract class Stub extends Binder implements UmsMposService {
        public Stub() {
            attachInterface(this, "com.chinaums.mpos.service.IUmsMposService");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            Bundle bundle;
            switch (code) {
                default:
                    return super.onTransact(code, data, reply, flags);

                case 1598968902:
                    reply.writeString("com.chinaums.mpos.service.IUmsMposService");
                    return true;

                case 1:
                    data.enforceInterface("com.chinaums.mpos.service.IUmsMposService");
                    if (data.readInt() != 0) {
                        bundle = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        bundle = null;
                    }
                    runAction1(bundle, UmsMposResultListener.Stub.asInterface(data.readStrongBinder()));

                    reply.writeNoException();
                    return true;

                case 2:
                    data.enforceInterface("com.chinaums.mpos.service.IUmsMposService");
                    if (data.readInt() != 0) {
                        bundle = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        bundle = null;
                    }
                    runAction2(bundle, UmsMposResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;

                case 3:
                    data.enforceInterface("com.chinaums.mpos.service.IUmsMposService");
                    if (data.readInt() != 0) {
                        bundle = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        bundle = null;
                    }
                    runAction3(bundle, UmsMposResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;

                case 4:
                    data.enforceInterface("com.chinaums.mpos.service.IUmsMposService");
                    if (data.readInt() != 0) {
                        bundle = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        bundle = null;
                    }
                    runAction4(bundle, UmsMposResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;

                case 5:
                    data.enforceInterface("com.chinaums.mpos.service.IUmsMposService");
                    if (data.readInt() != 0) {
                        bundle = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        bundle = null;
                    }
                    runAction5(bundle, UmsMposResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;

                case 6:
                    data.enforceInterface("com.chinaums.mpos.service.IUmsMposService");
                    if (data.readInt() != 0) {
                        bundle = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        bundle = null;
                    }
                    runAction6(bundle, UmsMposResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;

                case 7:
                    data.enforceInterface("com.chinaums.mpos.service.IUmsMposService");
                    if (data.readInt() != 0) {
                        bundle = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        bundle = null;
                    }
                    runAction7(bundle, UmsMposResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;

                case 8:
                    data.enforceInterface("com.chinaums.mpos.service.IUmsMposService");
                    if (data.readInt() != 0) {
                        bundle = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        bundle = null;
                    }
                    runAction8(bundle, UmsMposResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;

                case 9:
                    data.enforceInterface("com.chinaums.mpos.service.IUmsMposService");
                    if (data.readInt() != 0) {
                        bundle = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        bundle = null;
                    }
                    runAction9(bundle, UmsMposResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;

                case 10:
                    data.enforceInterface("com.chinaums.mpos.service.IUmsMposService");
                    if (data.readInt() != 0) {
                        bundle = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        bundle = null;
                    }
                    runAction10(bundle, UmsMposResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;

                case 11:
                    data.enforceInterface("com.chinaums.mpos.service.IUmsMposService");
                    if (data.readInt() != 0) {
                        bundle = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        bundle = null;
                    }
                    runAction11(bundle, UmsMposResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;

                case 12:
                    data.enforceInterface("com.chinaums.mpos.service.IUmsMposService");
                    if (data.readInt() != 0) {
                        bundle = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        bundle = null;
                    }
                    runAction12(bundle, UmsMposResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;

                case 13:
                    data.enforceInterface("com.chinaums.mpos.service.IUmsMposService");
                    if (data.readInt() != 0) {
                        bundle = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        bundle = null;
                    }
                    runAction13(bundle, UmsMposResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;

                case 14:
                    data.enforceInterface("com.chinaums.mpos.service.IUmsMposService");
                    if (data.readInt() != 0) {
                        bundle = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        bundle = null;
                    }
                    runAction14(bundle, UmsMposResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;

                case 15:
                    data.enforceInterface("com.chinaums.mpos.service.IUmsMposService");
                    if (data.readInt() != 0) {
                        bundle = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        bundle = null;
                    }
                    runAction15(bundle, UmsMposResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;

                case 16:
                    data.enforceInterface("com.chinaums.mpos.service.IUmsMposService");
                    if (data.readInt() != 0) {
                        bundle = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        bundle = null;
                    }
                    runAction16(bundle, UmsMposResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;

                case 17:
                    data.enforceInterface("com.chinaums.mpos.service.IUmsMposService");
                    if (data.readInt() != 0) {
                        bundle = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        bundle = null;
                    }
                    runAction17(bundle, UmsMposResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;

                case 18:
                    data.enforceInterface("com.chinaums.mpos.service.IUmsMposService");
                    if (data.readInt() != 0) {
                        bundle = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        bundle = null;
                    }
                    runAction18(bundle, UmsMposResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;

                case 19:
                    data.enforceInterface("com.chinaums.mpos.service.IUmsMposService");
                    if (data.readInt() != 0) {
                        bundle = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        bundle = null;
                    }
                    int i = runActionWithResult(bundle, UmsMposResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeInt(i);
                    return true;
            }
        }
    }

    int runActionWithResult(Bundle bundle, UmsMposResultListener listener);

    void runAction1(Bundle bundle, UmsMposResultListener listener);

    void runAction2(Bundle bundle, UmsMposResultListener listener);

    void runAction3(Bundle bundle, UmsMposResultListener listener);

    void runAction4(Bundle bundle, UmsMposResultListener listener);

    void runAction5(Bundle bundle, UmsMposResultListener listener);

    void runAction6(Bundle bundle, UmsMposResultListener listener);

    void runAction7(Bundle bundle, UmsMposResultListener listener);

    void runAction8(Bundle bundle, UmsMposResultListener listener);

    void runAction9(Bundle bundle, UmsMposResultListener listener);

    void runAction10(Bundle bundle, UmsMposResultListener listener);

    void runAction11(Bundle bundle, UmsMposResultListener listener);

    void runAction12(Bundle bundle, UmsMposResultListener listener);

    void runAction13(Bundle bundle, UmsMposResultListener listener);

    void runAction14(Bundle bundle, UmsMposResultListener listener);

    void runAction15(Bundle bundle, UmsMposResultListener listener);

    void runAction16(Bundle bundle, UmsMposResultListener listener);

    void runAction17(Bundle bundle, UmsMposResultListener listener);

    void runAction18(Bundle bundle, UmsMposResultListener listener);
}

package com.chinaums.mpos;

/**
 * 插件常量
 */
public class Const {

    /** 前置环境 */
    public static final class Env {
        public static final String PRODUCT = "PRODUCT";
        public static final String TEST = "TEST";
        public static final String UAT = "UAT";
        public static final String SIT = "SIT";
        public static final String DEBUG = "DEBUG";
    }

    /** 打包类型 */
    public static final class BasePackage {
        public static final String DEFAULT = "DEFAULT";
        public static final String TEST = "TEST";
        public static final String DEBUG = "DEBUG";
        public static final String AAR_PLUGIN = "AAR_PLUGIN";
    }

    /** 打印驱动日志的打包类型 */
    public static final class LogPackages {
        public static final String PRIMARY = BasePackage.DEFAULT;
        public static final String SECONDARY = BasePackage.TEST;
        public static final String EXTRA = BasePackage.DEBUG;
    }

    public static final class Defaults {
        public static final String BASE_PACKAGE = BasePackage.DEFAULT;
    }

    /** 是否需要签名 */
    public enum IsNeedSign {
        UNNEED_SIGN("0");

        private final String value;

        IsNeedSign(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /** 是否已有签名图片 */
    public enum HasSignPic {
        SIGNED("1");

        private final String value;

        HasSignPic(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}

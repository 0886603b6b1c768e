// Stand-in for Urban Airship's com.urbanairship.AirshipConfigOptions: holds the settings the app
// passes to UAirship.takeOff (nothing reads them back, as no push service is reached).
package com.urbanairship;

public class AirshipConfigOptions {

    public final String fcmSenderId;
    public final boolean inProduction;
    public final String developmentAppKey;
    public final String developmentAppSecret;
    public final String productionAppKey;
    public final String productionAppSecret;
    public final int notificationIcon;
    public final int notificationAccentColor;
    public final int developmentLogLevel;
    public final int productionLogLevel;
    public final boolean analyticsEnabled;

    private AirshipConfigOptions(Builder builder) {
        fcmSenderId = builder.fcmSenderId;
        inProduction = builder.inProduction;
        developmentAppKey = builder.developmentAppKey;
        developmentAppSecret = builder.developmentAppSecret;
        productionAppKey = builder.productionAppKey;
        productionAppSecret = builder.productionAppSecret;
        notificationIcon = builder.notificationIcon;
        notificationAccentColor = builder.notificationAccentColor;
        developmentLogLevel = builder.developmentLogLevel;
        productionLogLevel = builder.productionLogLevel;
        analyticsEnabled = builder.analyticsEnabled;
    }

    public static class Builder {
        private String fcmSenderId;
        private boolean inProduction;
        private String developmentAppKey;
        private String developmentAppSecret;
        private String productionAppKey;
        private String productionAppSecret;
        private int notificationIcon;
        private int notificationAccentColor;
        /**
         * Both log levels default to 0 here when unset, whereas the SDK defaults development to
         * Log.DEBUG and production to Log.ERROR.
         */
        private int developmentLogLevel;
        private int productionLogLevel;
        private boolean analyticsEnabled = true;

        public Builder setFcmSenderId(String fcmSenderId) { this.fcmSenderId = fcmSenderId; return this; }
        public Builder setInProduction(boolean inProduction) { this.inProduction = inProduction; return this; }
        public Builder setDevelopmentAppKey(String key) { this.developmentAppKey = key; return this; }
        public Builder setDevelopmentAppSecret(String secret) { this.developmentAppSecret = secret; return this; }
        public Builder setProductionAppKey(String key) { this.productionAppKey = key; return this; }
        public Builder setProductionAppSecret(String secret) { this.productionAppSecret = secret; return this; }
        public Builder setNotificationIcon(int icon) { this.notificationIcon = icon; return this; }
        public Builder setNotificationAccentColor(int color) { this.notificationAccentColor = color; return this; }
        public Builder setDevelopmentLogLevel(int level) { this.developmentLogLevel = level; return this; }
        public Builder setProductionLogLevel(int level) { this.productionLogLevel = level; return this; }
        public Builder setAnalyticsEnabled(boolean enabled) { this.analyticsEnabled = enabled; return this; }

        public AirshipConfigOptions build() {
            return new AirshipConfigOptions(this);
        }
    }
}

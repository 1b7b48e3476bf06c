/*
 * Carries a game's identifying parameters as a fluent builder. Every setter returns this, so
 * values can be chained, for example new JYGameParamInfo().setGameId("12").setSdkKey("k"). Each
 * field starts as the string "0" instead of null. A getter called before its setter therefore
 * yields "0".
 */
package com.galmeren.jysdklib.mvp.model;

public class JYGameParamInfo {

    private String gameId = "0"; //游戏ID
    private String SdkKey = "0"; //SDK Key
    private String game_pkg = "0"; //游戏包名
    private String channel_id = "0"; //渠道ID
    private String sub_channelid = "0"; //子渠道ID
    private String partnerid = "0"; //合作方ID


    public String getGameId() {
        return gameId;
    }

    public JYGameParamInfo setGameId(String gameId) {
        this.gameId = gameId;
        return this;
    }

    public String getSdkKey() {
        return SdkKey;
    }

    public JYGameParamInfo setSdkKey(String sdkKey) {
        // The field name differs from the parameter only in letter case, so no this qualifier is
        // needed here.
        SdkKey = sdkKey;

        return this;
    }

    /**
     * Only gameId and SdkKey are printed. The package, channel, sub-channel and partner values
     * never appear in this text.
     */
    @Override
    public String toString() {
        return "GameParamInfo{" +
                "gameId=" + gameId +
                ", SdkKey='" + SdkKey + '\'' +
                '}';
    }

    public String getGame_pkg() {
        return game_pkg;
    }

    public JYGameParamInfo setGame_pkg(String game_pkg) {
        this.game_pkg = game_pkg;
        return this;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public JYGameParamInfo setChannel_id(String channel_id) {
        this.channel_id = channel_id;
        return this;
    }

    public String getSub_channelid() {
        return sub_channelid;
    }

    public JYGameParamInfo setSub_channelid(String sub_channelid) {
        this.sub_channelid = sub_channelid;
        return this;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public JYGameParamInfo setPartnerid(String partnerid) {
        this.partnerid = partnerid;
        return this;
    }
}

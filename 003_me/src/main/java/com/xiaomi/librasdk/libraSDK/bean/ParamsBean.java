/*
 * Holds account, server, zone, role and order details as one parameter bean. The three
 * constructors form a chain: the 7-argument form delegates to the 11-argument form with null role
 * fields, and that form delegates to the 14-argument form with null order, money and currency.
 * Only the 14-argument form assigns fields. preRoleLevel is set by no constructor, only by its
 * setter. Every field is a reference type, so any unset value stays null.
 */
package com.xiaomi.librasdk.libraSDK.bean;

import me.zyn.piling.Pile;

/**
 * parameters bean.
 */
public class ParamsBean extends BaseEntity {

    /**
     * accountId and tpAccountId are the first two arguments of every constructor, in that order.
     */
    private String accountId;
    private String tpAccountId;
    /**
     * All three constructors fill the server and zone fields; only the longer forms add role and
     * order details.
     */
    private String serverId;
    private String serverName;
    private String serverVersion;
    private String zoneId;
    private String zoneName;
    private String roleId;
    private String roleType;
    /**
     * Integer rather than int, so a missing level is null instead of 0; with default Gson
     * settings, a null level is left out of toString output.
     */
    private Integer roleLevel;
    private String roleName;
    private String gameOrderId;
    private String currency;
    /**
     * Money is kept as a String, so this bean does no number parsing or rounding.
     */
    private String money;
    /**
     * Filled only through setPreRoleLevel; all three constructors leave it null.
     */
    private Integer preRoleLevel;

    /**
     * Leaves every field null, so the setters can then fill the fields one at a time.
     */
    public ParamsBean() {
        try {
            Pile.class.getName();
        } catch (Exception e) {}
    }

    /**
     * construct.
     *
     * @param accountId     accountId
     * @param tpAccountId   tpAccountId
     * @param serverId      serverId
     * @param serverName    serverName
     * @param serverVersion serverVersion
     * @param zoneId        zoneId
     * @param zoneName      zoneName
     */
    public ParamsBean(String accountId,
                      String tpAccountId,
                      String serverId,
                      String serverName,
                      String serverVersion,
                      String zoneId,
                      String zoneName
    ) {
        // Passes four nulls for roleId, roleType, roleLevel and roleName, so the role details stay
        // unset.
        this(accountId, tpAccountId, serverId, serverName, serverVersion, zoneId, zoneName, null, null, null, null);
    }

    /**
     * construct.
     *
     * @param accountId     accountId
     * @param tpAccountId   tpAccountId
     * @param serverId      serverId
     * @param serverName    serverName
     * @param serverVersion serverVersion
     * @param zoneId        zoneId
     * @param zoneName      zoneName
     * @param roleId        roleId
     * @param roleType      roleType
     * @param roleLevel     roleLevel
     * @param roleName      roleName
     */
    public ParamsBean(String accountId,
                      String tpAccountId,
                      String serverId,
                      String serverName,
                      String serverVersion,
                      String zoneId,
                      String zoneName,

                      String roleId,
                      String roleType,
                      Integer roleLevel,
                      String roleName
    ) {
        // Passes three nulls, so gameOrderId, money and currency stay unset.
        this(accountId, tpAccountId, serverId, serverName, serverVersion, zoneId, zoneName, roleId, roleType, roleLevel, roleName, null, null, null);
    }

    /**
     * construct.
     *
     * @param accountId     accountId
     * @param tpAccountId   tpAccountId
     * @param serverId      serverId
     * @param serverName    serverName
     * @param serverVersion serverVersion
     * @param zoneId        zoneId
     * @param zoneName      zoneName
     * @param roleId        roleId
     * @param roleType      roleType
     * @param roleLevel     roleLevel
     * @param roleName      roleName
     * @param gameOrderId   gameOrderId
     * @param money         money
     * @param currency      currency
     */
    public ParamsBean(String accountId,
                      String tpAccountId,
                      String serverId,
                      String serverName,
                      String serverVersion,
                      String zoneId,
                      String zoneName,

                      String roleId,
                      String roleType,
                      Integer roleLevel,
                      String roleName,

                      String gameOrderId,
                      String money,
                      String currency
    ) {

        // The argument order here is gameOrderId, money, currency, while the fields are declared
        // with currency before money; callers passing two Strings must keep money before currency.
        this.accountId = accountId;
        this.tpAccountId = tpAccountId;
        this.serverId = serverId;
        this.serverName = serverName;
        this.serverVersion = serverVersion;
        this.zoneId = zoneId;
        this.zoneName = zoneName;
        this.roleId = roleId;
        this.roleType = roleType;
        this.roleLevel = roleLevel;
        this.roleName = roleName;
        this.gameOrderId = gameOrderId;
        this.money = money;
        this.currency = currency;

    }


    /**
     * Getters return the stored values directly, including null for anything never set.
     */
    public String getAccountId() {
        return accountId;
    }

    public String getCurrency() {
        return currency;
    }

    public String getGameOrderId() {
        return gameOrderId;
    }

    public String getMoney() {
        return money;
    }

    /**
     * Returns null unless setPreRoleLevel has been called.
     */
    public Integer getPreRoleLevel() {
        return preRoleLevel;
    }

    public String getRoleId() {
        return roleId;
    }

    /**
     * May return null, so unboxing the result to int without a check throws NullPointerException.
     */
    public Integer getRoleLevel() {
        return roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleType() {
        return roleType;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getServerVersion() {
        return serverVersion;
    }

    public String getTpAccountId() {
        return tpAccountId;
    }

    public String getZoneId() {
        return zoneId;
    }

    public String getZoneName() {
        return zoneName;
    }

    /**
     * Each setter overwrites one field and does no checks, so null or empty values are stored as
     * given.
     */
    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setGameOrderId(String gameOrderId) {
        this.gameOrderId = gameOrderId;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setPreRoleLevel(Integer preRoleLevel) {
        this.preRoleLevel = preRoleLevel;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    /**
     * Accepts null, which clears the level.
     */
    public void setRoleLevel(Integer roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setServerVersion(String serverVersion) {
        this.serverVersion = serverVersion;
    }

    public void setTpAccountId(String tpAccountId) {
        this.tpAccountId = tpAccountId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

}

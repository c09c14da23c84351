/*
 * Role fields the game reports, all text and empty by default. SdkApiClient.roleParams copies each
 * into role_id, role_name, role_level, server_id, server_name and role_ctime, so level and
 * creation time are sent exactly as the game formatted them.
 */
package cn.draritro.commonsdk.entry;

/**
 * 游戏上报的角色数据
 */
public class CommonSdkExtendData {

	private String roleId = "";
	private String roleName = "";
	private String roleLevel = "";
	private String serverId = "";
	private String serverName = "";
	/**
	 * Kept as text; nothing here parses it.
	 */
	private String roleCTime = "";

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getRoleCTime() {
		return roleCTime;
	}

	public void setRoleCTime(String roleCTime) {
		this.roleCTime = roleCTime;
	}
}

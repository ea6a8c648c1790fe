/*
 * Role data filled by UpLoadRoleInfo from the game's doSetRoleData JSON.
 */
package com.norvivik.commonBase;

public class RoleInfo {
	public int dataType;
	public String userId;
	public String gameId;
	public int roleId;
	public String roleName;
	public int roleLvl;
	public int serverId;
	public String serverName;
	public int balance;
	public int partyId;
	public String partyName;
	public int vip;
	public int createRoleTime;
	public int fight;
	/**
	 * Builds JSON-style text by hand with every value quoted as a string. fight is not included,
	 * and a null name prints as null inside quotes.
	 */
	@Override
	public String toString() {
		return "{\"dataType\":\"" + dataType + "\",\"userId\":\"" + userId
				+ "\",\"gameId\":\"" + gameId + "\",\"roleId\":\"" + roleId
				+ "\",\"serverName\":\"" + serverName + "\",\"roleId\":\""
				+ roleId + "\",\"roleName\":\"" + roleName + "\",\"roleLvl\":\""
				+ roleLvl + "\",\"serverId\":\"" + serverId
				+ "\",\"serverName\":\"" + serverName + "\",\"balance\":\""
				+ balance + "\",\"partyId\":\"" + partyId + "\",\"partyName\":\""
				+ partyName + "\",\"vip\":\"" + vip + "\",\"createRoleTime\":\""
				+ createRoleTime + "\"" + "}";
	}
}

// Stand-in for the UC game SDK's payment: keeps what is set on it.
package cn.uc.gamesdk.info;

public class PaymentInfo {
	public String roleId, roleName, grade, customInfo;
	public int serverId;
	public double amount;

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public void setCustomInfo(String customInfo) {
		this.customInfo = customInfo;
	}

	public void setServerId(int serverId) {
		this.serverId = serverId;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}
}

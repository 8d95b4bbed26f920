package org.bukkit.inventory;

// Stand-in for the server API's item stack: id, amount and sub-id, printed as "<id>[:<subid>] x<amount>".
public class ItemStack {
	private final int type;
	private final int amount;
	private final short damage;

	public ItemStack(int type, int amount) {
		this(type, amount, (short) 0);
	}

	public ItemStack(int type, int amount, short damage) {
		this.type = type;
		this.amount = amount;
		this.damage = damage;
	}

	public String toString() {
		return type + (damage != 0 ? ":" + damage : "") + " x" + amount;
	}
}

package net.milkbowl.vault.economy;

import java.util.HashMap;
import java.util.Map;

// Stand-in for Vault's economy API, and its provider: balances by player name, in memory.
public class Economy {
	private final Map<String, Double> balances = new HashMap<>();

	public void depositPlayer(String player, double amount) {
		balances.merge(player, amount, Double::sum);
	}

	public double getBalance(String player) {
		return balances.getOrDefault(player, 0.0);
	}
}

package org.bukkit.material;

// Stand-in for the server API's block data: only the item id.
public class MaterialData {
	private final int id;

	public MaterialData(int id) {
		this.id = id;
	}

	public int getItemTypeId() {
		return id;
	}
}

package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

// Stand-in for the server API's YAML config file, read and written through SnakeYAML; paths are dot-separated keys.
public class FileConfiguration extends ConfigurationSection {
	private final File file;
	private final Map<String, Object> defaults = new LinkedHashMap<>();
	private final Options options = new Options();

	public class Options {
		private String header;
		private boolean copyDefaults;

		public void header(String header) {
			this.header = header;
		}

		public void copyDefaults(boolean copyDefaults) {
			this.copyDefaults = copyDefaults;
		}
	}

	public FileConfiguration(File file) {
		super(read(file));
		this.file = file;
	}

	private static Map<String, Object> read(File file) {
		try {
			Map<?, ?> data = file.exists() ? new Yaml().load(Files.readString(file.toPath())) : null;
			return strings(data != null ? data : Map.of());
		} catch (IOException ex) {
			throw new UncheckedIOException(ex);
		}
	}

	private static Map<String, Object> strings(Map<?, ?> data) {
		Map<String, Object> result = new LinkedHashMap<>();
		data.forEach((key, value) -> result.put(String.valueOf(key), value instanceof Map ? strings((Map<?, ?>) value) : value));
		return result;
	}

	private Object get(String path) {
		Object value = map;
		for (String key : path.split("\\.")) {
			value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
		}
		return value;
	}

	private Object valueOrDefault(String path) {
		Object value = get(path);
		return value != null ? value : defaults.get(path);
	}

	@SuppressWarnings("unchecked")
	private void set(String path, Object value) {
		Map<String, Object> section = map;
		String[] keys = path.split("\\.");
		for (int i = 0; i < keys.length - 1; i++) {
			section = (Map<String, Object>) section.computeIfAbsent(keys[i], key -> new LinkedHashMap<String, Object>());
		}
		section.put(keys[keys.length - 1], value);
	}

	public Options options() {
		return options;
	}

	public void addDefault(String path, Object value) {
		defaults.put(path, value instanceof Object[] ? Arrays.asList((Object[]) value) : value);
	}

	@SuppressWarnings("unchecked")
	public ConfigurationSection getConfigurationSection(String path) {
		Object value = get(path);
		return value instanceof Map ? new ConfigurationSection((Map<String, Object>) value) : null;
	}

	public boolean getBoolean(String path) {
		Object value = valueOrDefault(path);
		return value instanceof Boolean && (Boolean) value;
	}

	/**
	 * Every item goes through String.valueOf; Bukkit skips items that are not strings or primitive
	 * wrappers.
	 */
	public List<String> getStringList(String path) {
		Object value = valueOrDefault(path);
		List<String> result = new ArrayList<>();
		if (value instanceof List) {
			for (Object item : (List<?>) value) {
				result.add(String.valueOf(item));
			}
		}
		return result;
	}

	/**
	 * Writes to the file given to the constructor and throws UncheckedIOException; Bukkit's save
	 * takes the file as an argument and throws IOException.
	 */
	public void save() {
		if (options.copyDefaults) {
			defaults.forEach((path, value) -> {
				if (get(path) == null) {
					set(path, value);
				}
			});
		}
		StringBuilder text = new StringBuilder();
		if (options.header != null) {
			for (String line : options.header.split("\n")) {
				text.append("# ").append(line).append('\n');
			}
			text.append('\n');
		}
		DumperOptions dump = new DumperOptions();
		dump.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		text.append(new Yaml(dump).dump(map));
		try {
			file.getParentFile().mkdirs();
			Files.writeString(file.toPath(), text);
		} catch (IOException ex) {
			throw new UncheckedIOException(ex);
		}
	}
}

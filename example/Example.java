import com.velsanor.omp.tool.properties.Config;
import com.velsanor.omp.tool.properties.IpsProperties;
import com.velsanor.omp.tool.properties.LoadScript;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Reads "config KEY", "script KEY" or "ip ADDRESS" lines from standard input and prints each answer.
 * Edit a file in example/ while it runs and the next answer shows the change.
 */
public class Example {

	public static void main(String[] args) throws Exception {

		BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = reader.readLine()) != null) {
			String[] words = line.trim().split("\\s+", 2);
			if (words.length < 2)
				continue;

			System.out.println(switch (words[0]) {
				case "config" -> Config.get(words[1]);
				case "script" -> LoadScript.get(words[1]);
				case "ip" -> IpsProperties.validateIpAddress(words[1]);
				default -> "usage: config KEY | script KEY | ip ADDRESS";
			});
		}

	}

}

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * The terraces of the level: one string a terrace row, '1' where a square stands, read from a
 * resource or built in.
 */
public final class MapData {
	
	String map[];
	
	//Read the rows of a map resource; map stays null when it can't be read
	final void load(String name){
		map = null;
		InputStream in = getClass().getResourceAsStream(name);
		if(in == null){
			System.out.println(name + ": not found");
			return;
		}
		Vector rows = new Vector();
		StringBuffer row = new StringBuffer();
		try{
			int ch;
			while((ch = in.read()) != -1){
				if(ch == '\n'){
					if(row.length() > 0)
						rows.addElement(row.toString());
					row = new StringBuffer();
				}else if(ch != '\r'){
					row.append((char)ch);
				}
			}
			in.close();
		}catch(IOException e){
			System.out.println(name + ": " + e);
			return;
		}
		if(row.length() > 0)
			rows.addElement(row.toString());
		map = new String[rows.size()];
		rows.copyInto(map);
	}
	
	//The built-in layout: a pyramid of five terrace rows
	final void createDefault(){
		map = new String[] {"1", "11", "111", "1111", "11111"};
	}
}

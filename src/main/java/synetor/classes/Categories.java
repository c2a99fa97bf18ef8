/*
 * Holds one category's id, name, image and languages, all starting empty.
 */
package synetor.classes;

import java.util.ArrayList;

public class Categories {

	public String catId="";
	public String catName="";
	public String catImg="";
	public ArrayList<String> languages=new ArrayList<String>();
	
}

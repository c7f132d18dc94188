package unnamed;

import java.util.Vector;

/**
 * Holds LinkInfo news entries; printNews writes each entry's text, altIcon, altText and icon to
 * standard output.
 */
public final class NewsFeed {
	public Vector newsItems = new Vector();
	public Vector unusedItems = new Vector();
	public int index = 0;
	public ProgressScreen owner;
	
	public NewsFeed(ProgressScreen owner){
		this.owner = owner;
	} 
	
	public final void printNews(){
		for(int i = 0;i < newsItems.size();++i){
			System.out.println("news item "+i);
			LinkInfo news = (LinkInfo)newsItems.elementAt(i);
			System.out.println("title: "+news.text);
			System.out.println("image: "+news.altIcon);
			System.out.println("description: "+news.altText);
			System.out.println("link: "+news.icon);
		}
	}
}

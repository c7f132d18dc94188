package unnamed;

import java.util.Vector;

/**
 * Holds LinkInfo news entries; printNews writes each entry's imagePath, description, link and title to
 * standard output.
 */
public final class NewsFeed {
	public Vector newsItems = new Vector();
	public Vector imagePaths = new Vector();
	public int progress = 0;
	public ProgressScreen owner;
	
	public NewsFeed(ProgressScreen owner){
		this.owner = owner;
	} 
	
	public final void printNews(){
		for(int i = 0;i < newsItems.size();++i){
			System.out.println("news item "+i);
			LinkInfo news = (LinkInfo)newsItems.elementAt(i);
			System.out.println("title: "+news.imagePath);
			System.out.println("image: "+news.description);
			System.out.println("description: "+news.link);
			System.out.println("link: "+news.title);
		}
	}
}

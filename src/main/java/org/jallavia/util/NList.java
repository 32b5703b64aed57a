/*
 * List model of non-blank query strings, filled at construction from the lines returned by
 * Utils.readFileToList. Each accepted string goes in at index 0, so the last line read ends up
 * first.
 */
package org.jallavia.util;

import java.util.Iterator;

import javax.swing.DefaultListModel;

public class NList extends DefaultListModel{
	private DefaultListModel model;
  
	 
	public NList(){
		init();
	}
	
	public void add(String wquery){
		if(wquery.trim().length()==0)
			return;
		
		// A string already present is skipped; the match in exists is exact and case-sensitive.
		if(size()>0){
			if(!exists(wquery)){
				add(0,wquery);
			}
		}else
			add(0,wquery);
    }

	public void init(){
		Iterator x=Utils.readFileToList().iterator();
		
		while(x.hasNext()){
			String linha=(String)x.next();
			add(linha);
		}
	}
    
    private NList invert(){
    	NList reverted=new NList();

    	for(int k=size();k>0;k--)
    		reverted.addElement(this.elementAt(k - 1));
    	
    	return reverted;
    	
    }
    
    private boolean exists(String wquery){
    	
    	System.out.println(size());
    	for(int k=0;k<size();k++){
    		System.out.println("## "+k+" "+(elementAt(k).toString().toLowerCase().trim().compareTo(wquery.toLowerCase().trim())));
    		if(elementAt(k).toString().compareTo(wquery)==0){
    		     return true;
    		}
    	}
    	
    	return false;
    }
}

/*
 * Boots a non-web Spring Boot application whose beans come from XML files, then parks the main
 * thread forever so the process stays alive. `--xmlpath=` arguments ending in `.xml` are taken as
 * XML bean sources. All other arguments go to Spring. When no such argument is given, every XML
 * file on the classpath root is loaded. The directory of the chosen file is kept in the shared
 * static `xmlLocation`.
 */
package com.yn.bbc.server;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.jdbc.DataSourceAutoConfiguration;
import org.springframework.boot.autoconfigure.jdbc.DataSourceTransactionManagerAutoConfiguration;
import org.springframework.boot.builder.SpringApplicationBuilder;

@SpringBootApplication(exclude= {DataSourceAutoConfiguration.class, DataSourceTransactionManagerAutoConfiguration.class})
public class App
{
	private static Logger logger = Logger.getLogger(App.class);
	
	// Stays null unless a `--xmlpath` argument is accepted; with several such arguments the last
	// one wins.
	public static String xmlLocation = null;

    public static void main( String[] args ) {
    	SpringApplicationBuilder springApplicationBuilder = new SpringApplicationBuilder();
    	
    	boolean existXmlPath = false;
    	List<String> argList = new ArrayList<>();
    	
    	if(null!=args&&args.length>0) {
    		for(String arg:args) {
    			if(arg.startsWith("--xmlpath=")&&arg.endsWith(".xml")) {
    				try {
    					springApplicationBuilder.sources(arg.replaceFirst("--xmlpath=", ""));
	    				// Only a `file:` prefix is stripped here, so
	    				// `--xmlpath=file:/opt/conf/app.xml` gives `/opt/conf/app.xml` and then
	    				// `xmlLocation` `/opt/conf/`.
	    				arg = arg.replaceFirst("--xmlpath=file:", "");
	    				xmlLocation = arg.substring(0,arg.lastIndexOf("/")+1);
	    				existXmlPath = true;
    				}catch(Exception e) {
    					e.printStackTrace();
    					logger.error("source import error:",e);
    				}
    			}else {
    				argList.add(arg);
    			}
    		}
    	}
    	
    	if(!existXmlPath) {
    		// This fallback is used only when no `--xmlpath` argument was consumed.
    		springApplicationBuilder.sources("classpath:*.xml");
    	}
    	
    	// `web(false)` starts no embedded servlet container, and the consumed `--xmlpath`
    	// arguments are kept out of Spring's own argument list.
    	springApplicationBuilder.sources(App.class).web(false).run(argList.toArray(new String[]{}));
    	logger.info("YNBBC 文件接口服务已启动完成");
    	// Nothing in this code notifies on `App.class`, so the main thread waits indefinitely; an
    	// interrupt is only logged, and the loop waits again.
    	synchronized(App.class){
			while(true){
				try {
					App.class.wait();
				} catch (InterruptedException e) {
					logger.error("app error:",e);
				}
			}
		}
    }
}

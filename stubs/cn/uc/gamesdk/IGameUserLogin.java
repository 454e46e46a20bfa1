// Stand-in for the UC game SDK's game-account login hook.
package cn.uc.gamesdk;

public interface IGameUserLogin {
	GameUserLoginResult process(String username, String password);
}
